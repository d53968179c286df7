package com.valdato.smartbus.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valdato.smartbus.widget.EmptyView;

import butterknife.ButterKnife;

/**
 * The tabs' and pages' template: onCreateView inflates getLayoutId(), binds ButterKnife views, then
 * runs initView and initData, so both have run before a page's own onViewCreated (some pages
 * override it without calling super). getView() is still null while they run.
 */
public abstract class BaseBusFragment extends Fragment {
    protected Context mContext;
    /** Wraps the page's layout; pages show their empty state on it and go back with hideEmpty(). */
    private EmptyView emptyView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        emptyView = new EmptyView(inflater.getContext());
        emptyView.addView(inflater.inflate(getLayoutId(), emptyView, false));
        ButterKnife.bind(this, emptyView);
        initView(emptyView, savedInstanceState);
        initData();
        return emptyView;
    }

    protected abstract int getLayoutId();

    protected EmptyView getEmptyView() {
        return emptyView;
    }

    protected void hideEmpty() {
        emptyView.showContent();
    }

    /** The view onCreateView returned; throws before it exists or after it is destroyed. */
    public final View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " has no view");
        }
        return view;
    }

    protected void initView(View view, Bundle savedInstanceState) {
    }

    protected void initData() {
    }
}
