/*
 * Shows a map of group keys to MessageBean lists as an expandable list, with each map key as a
 * group and its list entries as that group's children. A group position is turned into a key by
 * copying the map's key set into a list and indexing it, so positions follow the map's iteration
 * order. Group rows and child rows are each inflated from their own layout. setDate swaps in a new
 * map and tells the list to refresh.
 */
package com.valdato.smartbus.ui.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.valdato.smartbus.R;
import com.valdato.smartbus.entity.MessageBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MessageExpandableAdapter extends BaseExpandableListAdapter {
    /**
     * Held by reference and read on every call, so counts and items always reflect the map's
     * current contents.
     */
    private Map<String, List<MessageBean>> data;
    private Context context;
    /**
     * Rebuilt from the key set on each getChildrenCount call, to map a group position to its key.
     */
    private List<String> groupKeys = new ArrayList<>();

    public MessageExpandableAdapter(Context context, Map<String, List<MessageBean>> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getGroupCount() {
        return data.size();
    }

    @Override
    public int getChildrenCount(int i) {
        groupKeys.clear();
        for (String s : data.keySet()
                ) {
            groupKeys.add(s);
        }
        // If keys iterate as "A", "B", then i = 1 resolves to "B" and returns the size of B's
        // list.
        return data.get(groupKeys.get(i)).size();
    }

    @Override
    public Object getGroup(int i) {
        // Returns the group's whole child list, not its key.
        return data.get(new ArrayList<>(data.keySet()).get(i));
    }

    @Override
    public Object getChild(int i, int i1) {
        // the map is keyed by group name, so resolve the group position to its key first
        return data.get(new ArrayList<>(data.keySet()).get(i)).get(i1);
    }

    @Override
    public long getGroupId(int i) {
        // Ids are plain positions; hasStableIds returns false, so the list does not rely on them
        // staying the same across data changes.
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
        return LayoutInflater.from(context).inflate(R.layout.layout_item_time,null);
    }

    @Override
    public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {
        return LayoutInflater.from(context).inflate(R.layout.layout_item_content,null);
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return false;
    }

    /**
     * Replaces the map reference and notifies observers, so counts and rows are queried again.
     */
    public void setDate(Map<String, List<MessageBean>> data){
        this.data = data;
        notifyDataSetChanged();
    }


}
