/*
 * Feeds an expandable question-and-answer list: groups and children are parallel lists of string
 * resource ids, each group showing one question row and a single answer row below it when
 * expanded. getGroupView and getChildView inflate a row only when no recycled view is given, then
 * fill it from the ids.
 */
package com.talmevex.ui.help;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.talmevex.R;

import java.util.ArrayList;

public final class QaExpandableAdapter extends BaseExpandableListAdapter {
    private Context context;
    private ArrayList groups;
    private ArrayList children;

    public QaExpandableAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps both lists by reference; nothing here calls notifyDataSetChanged, so a list already on
     * screen does not refresh until that is called.
     */
    public final void setData(ArrayList questions, ArrayList answers) {
        groups = questions;
        children = answers;
    }

    @Override
    public final int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        // Gives one child per group and none when there are no groups.
        return groups == null || groups.isEmpty() || groups.size() < groupPosition ? 0 : 1;
    }

    @Override
    public final Object getGroup(int groupPosition) {
        return groups == null || groups.isEmpty() || groups.size() < groupPosition ? null : groups.get(groupPosition);
    }

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        return groups == null || groups.isEmpty() || groups.size() < groupPosition || children == null || children.isEmpty() || children.size() < groupPosition ? null : children.get(groupPosition);
    }

    @Override
    public final long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        // Since each group has one child, childPosition and so this id are 0.
        return childPosition;
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if(convertView == null) convertView = LayoutInflater.from(context).inflate(R.layout.qa_question, parent, false);
        // Items must be Integer resource ids; a null from getGroup fails on unboxing with a
        // NullPointerException.
        int textId = (Integer) getGroup(groupPosition);
        String text = context.getString(textId);
        ((TextView) convertView.findViewById(R.id.qa_question_text)).setText(text);
        // Selected state follows expansion, so a state-list drawable on the head image can look
        // different when open.
        convertView.findViewById(R.id.qa_head_image).setSelected(isExpanded);
        return convertView;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if(convertView == null) convertView = LayoutInflater.from(context).inflate(R.layout.qa_answer, parent, false);
        // each group has a single answer, stored at the group's index
        int textId = (Integer) getChild(groupPosition, groupPosition);
        String text = context.getString(textId);
        ((TextView) convertView.findViewById(R.id.qa_answer_text)).setText(text);
        ((TextView) convertView.findViewById(R.id.qa_answer_text)).setMovementMethod(LinkMovementMethod.getInstance());
        return convertView;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
