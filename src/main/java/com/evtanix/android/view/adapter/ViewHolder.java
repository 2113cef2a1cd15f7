/*
 * Finds the child views of one inflated row by id, keeping each found view in a SparseArray so
 * later lookups skip findViewById, and offers setters that each return this so calls can be
 * chained. get hands back the holder already stored in convertView's tag and updates its position;
 * otherwise it inflates a new row and stores the new holder in that row's tag. A list adapter
 * therefore calls get inside its getView and returns getConvertView.
 */
package com.evtanix.android.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one list row, found once and kept in the row's tag. get reuses convertView when one
 * is given, else inflates layoutId into parent.
 */
public class ViewHolder {
    /**
     * Maps a view id to its found view. getView(int) fills it the first time each id is asked for.
     */
    private final SparseArray<View> mViews = new SparseArray<View>();
    private final View mConvertView;
    /**
     * Position of the row last bound. It is -1 when get was called without a position.
     */
    private int mPosition;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        mPosition = position;
        // Inflated with attachToRoot false, so the parent's layout params apply but the row is not
        // added to the parent here.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        return get(context, convertView, parent, layoutId, -1);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // A convertView with no tag, or a tag that is not a ViewHolder, is not reused. A fresh row
        // is inflated instead and that convertView is dropped.
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            // The holder is reused as it is, with its found views, so each time a row is bound the
            // caller's setters must reset every view that row shows.
            holder.mPosition = position;
            return holder;
        }
        return new ViewHolder(context, parent, layoutId, position);
    }

    /**
     * Returns the same view as getView(); the adapter returns it from its own getView.
     */
    public View getConvertView() {
        return mConvertView;
    }

    public View getView() {
        return mConvertView;
    }

    public int getPosition() {
        return mPosition;
    }

    /**
     * The cast is unchecked, so the type the caller assigns to decides it. A mismatch throws
     * ClassCastException at the caller's assignment, for example when setText is given the id of
     * an ImageView.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        // A missing id is stored as null, which reads back as null, so it is searched again on
        // every call and the setters then throw NullPointerException.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    // Row dividers and icons of the trading menu list (MenuListViewWeituo)
    public ViewHolder setVisibility(int viewId, int visibility) {
        View view = getView(viewId);
        view.setVisibility(visibility);
        return this;
    }

    public ViewHolder setBackgroundColor(int viewId, int color) {
        View view = getView(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    public ViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView view = getView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }

    /* Setters the micro-loan rows (MicroLoanForQs) call, in the same style. */

    public ViewHolder setClickable(int viewId, boolean clickable) {
        getView(viewId).setClickable(clickable);
        return this;
    }

    public ViewHolder setOnCheckedChangeListener(int viewId, CompoundButton.OnCheckedChangeListener listener) {
        CompoundButton view = getView(viewId);
        view.setOnCheckedChangeListener(listener);
        return this;
    }

    /**
     * A row with no state yet (null) is unchecked.
     */
    public ViewHolder setChecked(int viewId, Boolean checked) {
        CompoundButton view = getView(viewId);
        view.setChecked(checked != null && checked);
        return this;
    }

    public ViewHolder setTag(int viewId, Object tag) {
        getView(viewId).setTag(tag);
        return this;
    }

    /**
     * viewIds must not be null. An empty array leaves every view as it is.
     */
    public ViewHolder setViewsVisibility(int visibility, int[] viewIds) {
        for (int viewId : viewIds) {
            getView(viewId).setVisibility(visibility);
        }
        return this;
    }

    public ViewHolder setTextAndVisibility(int viewId, CharSequence text, int visibility) {
        TextView view = getView(viewId);
        view.setText(text);
        view.setVisibility(visibility);
        return this;
    }

    public ViewHolder changeVisibility(int viewId, int visibility) {
        return setVisibility(viewId, visibility);
    }
}
