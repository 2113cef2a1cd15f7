package com.evtanix.android.component.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * An adapter of sections: each section is one header row followed by its item rows. Subclasses
 * give the sections and items; the list positions, header flags and view types follow from them.
 * getPositionInSectionForPosition gives -1 for a header row and -100 for a position past the end.
 */
public abstract class PinnedSectionListviewAdapter extends BaseAdapter {

    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;

    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract int getSectionCount();

    public abstract int getItemCountForSection(int section);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    @Override
    public int getCount() {
        int count = 0;
        int sections = getSectionCount();
        for (int i = 0; i < sections; i++) {
            count += getItemCountForSection(i) + 1;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        int inSection = getPositionInSectionForPosition(position);
        if (inSection < 0) {
            return null;
        }
        return getItem(getSectionForPosition(position), inSection);
    }

    @Override
    public long getItemId(int position) {
        int inSection = getPositionInSectionForPosition(position);
        if (inSection < 0) {
            return position;
        }
        return getItemId(getSectionForPosition(position), inSection);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int section = getSectionForPosition(position);
        if (isSectionHeader(position)) {
            return getSectionHeaderView(section, convertView, parent);
        }
        return getItemView(section, getPositionInSectionForPosition(position), convertView, parent);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeader(position) ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
    }

    /**
     * The section the list position falls in; the last section for a position past the end.
     */
    public int getSectionForPosition(int position) {
        int start = 0;
        int sections = getSectionCount();
        for (int i = 0; i < sections; i++) {
            int end = start + getItemCountForSection(i) + 1;
            if (position >= start && position < end) {
                return i;
            }
            start = end;
        }
        return sections > 0 ? sections - 1 : 0;
    }

    public int getPositionInSectionForPosition(int position) {
        int start = 0;
        int sections = getSectionCount();
        for (int i = 0; i < sections; i++) {
            int end = start + getItemCountForSection(i) + 1;
            if (position >= start && position < end) {
                return position - start - 1;
            }
            start = end;
        }
        return -100;
    }

    public boolean isSectionHeader(int position) {
        return getPositionInSectionForPosition(position) == -1;
    }

    /**
     * The view type of a section's header, for reusing a pinned header view.
     */
    public int getSectionViewType(int section) {
        return VIEW_TYPE_HEADER;
    }

    /**
     * The list position of an item of a section, headers counted.
     */
    public int getPositionInListViewForPosition(int section, int position) {
        int listPosition = 0;
        for (int i = 0; i < section; i++) {
            listPosition += getItemCountForSection(i) + 1;
        }
        return listPosition + 1 + position;
    }
}
