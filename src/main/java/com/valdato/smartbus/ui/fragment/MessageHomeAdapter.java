/*
 * Binds each ScheNotice to one row of a swipeable notice list. convert fills the type name, time,
 * unread dot, a one-letter type icon, the message text and the pin colour, then wires the row's
 * two swipe-menu buttons. Both buttons close the swipe layout and pass the row's notice to the
 * shared rightMenuListener, set through setOnClickRightMenu; while it is null, a click only closes
 * the menu.
 */
package com.valdato.smartbus.ui.fragment;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valdato.smartbus.R;
import com.valdato.smartbus.callback.ScheNoticeMenuListener;
import com.valdato.smartbus.entity.ScheNotice;
import com.valdato.zhcxlibrary.utils.StringUtils;
import com.valdato.zhcxlibrary.widget.swipelayout.EasySwipeLayout;

import java.util.List;

/**
 * 通知
 */

public class MessageHomeAdapter extends BaseQuickAdapter<ScheNotice, BaseViewHolder> {

    public MessageHomeAdapter(int layoutResId, @Nullable List<ScheNotice> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ScheNotice item) {
        // Held in a final local so the anonymous click handlers below capture the notice bound to
        // this row.
        final ScheNotice notice = item;
        helper.addOnClickListener(R.id.content);

        helper.setText(R.id.tv_typename, StringUtils.isEmptyStr(item.getSmallTypeName()));
        // The time view is shown only for a non-empty time string; otherwise it is set gone and
        // takes no space.
        if (!StringUtils.isEmpty(item.getMessageTime())) {
            helper.setText(R.id.tv_messagetime, StringUtils.isEmptyStr(item.getMessageTime()));
            helper.setGone(R.id.tv_messagetime, true);
        } else {
            helper.setGone(R.id.tv_messagetime, false);
        }
        helper.setVisible(R.id.image_redpoint, item.isNew());

        // Big types 1, 2 and 3 each pick a shape for the icon, with type 3 using shape one and
        // type 1 shape two.
        switch (item.getBigType()) {
            case 1:
                helper.setBackgroundRes(R.id.tv_messageicon, R.drawable.messagetype_shape_two);
                break;
            case 2:
                helper.setBackgroundRes(R.id.tv_messageicon, R.drawable.messagetype_shape_three);
                break;
            case 3:
                helper.setBackgroundRes(R.id.tv_messageicon, R.drawable.messagetype_shape_one);
                break;
        }
        // The icon shows only the first character of the small type name, so "Route" gives "R"; an
        // empty name clears the icon text.
        if (!StringUtils.isEmpty(item.getSmallTypeName()) && item.getSmallTypeName().length() > 0) {
            helper.setText(R.id.tv_messageicon, item.getSmallTypeName().substring(0, 1));
        } else {
            helper.setText(R.id.tv_messageicon, "");
        }
        // A non-empty isOpen hides the mute icon, offers to turn on do-not-disturb and shows the
        // real content; an empty isOpen shows the muted placeholder text instead.
        if (!StringUtils.isEmpty(item.getIsOpen())) {
            helper.setVisible(R.id.image_notices, false);
        } else {
            helper.setVisible(R.id.image_notices, true);
        }
        if (!StringUtils.isEmpty(item.getIsOpen())) {
            helper.setText(R.id.right_menu_1, "开启免打扰");
            if (!StringUtils.isEmpty(item.getMessageContent())) {
                helper.setText(R.id.tv_messagecontent, StringUtils.isEmptyStr(item.getMessageContent()));
            } else {
                helper.setText(R.id.tv_messagecontent, "");
            }
        } else {
            helper.setText(R.id.right_menu_1, "关闭免打扰");
            helper.setText(R.id.tv_messagecontent, "免打扰模式，点击进入查看");
        }
        // Only isTop equal to 1 counts as pinned, giving a light blue row and an unpin label; any
        // other value gets white and a pin label.
        if (item.getIsTop() == 1) {
            helper.setBackgroundColor(R.id.content, Color.parseColor("#EFF6FF"));
            helper.setText(R.id.right_menu_2, "取消置顶");
        } else {
            helper.setBackgroundColor(R.id.content, Color.parseColor("#ffffff"));
            helper.setText(R.id.right_menu_2, "置顶");
        }
        final EasySwipeLayout swipeLayout = helper.getView(R.id.swipe_layout);
        helper.getView(R.id.right_menu_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The swipe menu is closed before the listener acts, so the row returns to its
                // normal position.
                swipeLayout.resetStatus();
                // The listener is read at click time, so one set after binding still receives
                // clicks.
                ScheNoticeMenuListener listener = MessageHomeAdapter.this.rightMenuListener;
                if (null != listener) {
                    listener.onClickRightMenuOne(v, notice);
                }
            }
        });
        helper.getView(R.id.right_menu_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swipeLayout.resetStatus();
                ScheNoticeMenuListener listener = MessageHomeAdapter.this.rightMenuListener;
                if (null != listener) {
                    listener.onClickRightMenuTwo(v, notice);
                }
            }
        });

    }

    /**
     * Shared by every row; the getter and setter below read and write this same field.
     */
    public ScheNoticeMenuListener rightMenuListener;

    public ScheNoticeMenuListener getmOnClickRightMenu() {
        return rightMenuListener;
    }

    public void setOnClickRightMenu(ScheNoticeMenuListener onClickRightMenu) {
        this.rightMenuListener = onClickRightMenu;
    }

}
