// Stand-in for the chat UI kit's GroupMemberDeleteAdapter: a ListView adapter with a check box per
// member; selection changes go to the listener, remove() drops the selected members.
package com.tencent.qcloud.tuikit.tuigroup.ui.view;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.tencent.qcloud.tuikit.tuigroup.bean.GroupMemberInfo;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberDeleteAdapter extends BaseAdapter {

    public interface OnSelectChangedListener {
        void onSelectChanged(List<GroupMemberInfo> selectedMembers);
    }

    private List<GroupMemberInfo> members = new ArrayList<>();
    private final List<GroupMemberInfo> selected = new ArrayList<>();
    private OnSelectChangedListener listener;

    public void setOnSelectChangedListener(OnSelectChangedListener listener) {
        this.listener = listener;
    }

    public void setDataSource(List<GroupMemberInfo> members) {
        this.members = members == null ? new ArrayList<>() : members;
        selected.retainAll(this.members);
        notifyDataSetChanged();
    }

    /** Drops the selected members from the list; the selection is then empty. */
    public void remove() {
        members.removeAll(selected);
        selected.clear();
        notifySelection();
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public GroupMemberInfo getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckBox box = convertView instanceof CheckBox ? (CheckBox) convertView : new CheckBox(parent.getContext());
        GroupMemberInfo member = getItem(position);
        String name = !TextUtils.isEmpty(member.getNameCard()) ? member.getNameCard()
                : !TextUtils.isEmpty(member.getNickName()) ? member.getNickName() : member.getAccount();
        box.setText(name);
        box.setChecked(selected.contains(member));
        box.setOnClickListener(v -> {
            if (((CheckBox) v).isChecked()) selected.add(member);
            else selected.remove(member);
            notifySelection();
        });
        return box;
    }

    private void notifySelection() {
        if (listener != null) listener.onSelectChanged(new ArrayList<>(selected));
    }
}
