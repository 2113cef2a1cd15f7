/*
 * Builds an in-window panel rather than a separate Dialog window. The constructor makes a
 * full-size FrameLayout root, optionally tinted, and places a bottom-aligned container inside it
 * that holds the holder's inflated view. isShowing only checks whether the root has a parent, so
 * show and dismiss can be called repeatedly. The Builder collects the options, and create must
 * receive an Activity context.
 */
package com.evtanix.android.component.dialogplus;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A panel held at the bottom of an activity's window: its content comes from a DefaultHolder, is
 * contentHeight pixels high (the whole window when expanded) and sits over an optional dimmed
 * area. show adds it to the activity's decor view (or its content view), dismiss takes it away;
 * a cancelable panel is dismissed by a touch outside its content.
 */
public class DialogPlus {

    private final Activity activity;
    private final boolean addDecorview;
    private final FrameLayout rootView;

    private DialogPlus(Builder builder) {
        // The builder's context is cast to Activity; any other context fails with
        // ClassCastException when create runs.
        activity = (Activity) builder.context;
        addDecorview = builder.addDecorview;
        rootView = new FrameLayout(builder.context);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.showBlackArea) {
            // An alpha of 0x80 is roughly half-opaque black laid over the window.
            rootView.setBackgroundColor(Color.argb(0x80, 0, 0, 0));
        }
        if (builder.cancelable) {
            // The root receives clicks only outside the content, because the clickable content
            // container keeps its own clicks; dismiss does nothing if the panel is already gone.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        // Without focus the panel leaves key events and the soft keyboard to the window below.
        rootView.setFocusable(builder.dialogFocus);
        rootView.setFocusableInTouchMode(builder.dialogFocus);

        FrameLayout contentContainer = new FrameLayout(builder.context);
        // expanded takes priority over contentHeight. contentHeight defaults to WRAP_CONTENT, so a
        // panel with no height set is sized to its content.
        int height = builder.expanded ? FrameLayout.LayoutParams.MATCH_PARENT : builder.contentHeight;
        contentContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                height, Gravity.BOTTOM));
        // Defaults to android.R.color.white unless the builder sets another resource.
        contentContainer.setBackgroundResource(builder.contentBackgroundResource);
        // Clicks on the content stay there rather than reaching the cancel area.
        contentContainer.setClickable(true);
        if (builder.contentHolder != null) {
            // The holder inflates with attachToRoot false, so the view is added here; the holder
            // also keeps it for getInflatedView.
            contentContainer.addView(builder.contentHolder.inflate(LayoutInflater.from(builder.context),
                    contentContainer));
        }
        rootView.addView(contentContainer);
    }

    public static Builder newDialog(Context context) {
        return new Builder(context);
    }

    public void show() {
        // Adding a view that already has a parent throws IllegalStateException, so a second show
        // is ignored.
        if (isShowing()) {
            return;
        }
        // The decor view is the window's top-level view, so the panel can also cover what lies
        // outside the content view.
        ViewGroup parent = addDecorview ? (ViewGroup) activity.getWindow().getDecorView()
                : (ViewGroup) activity.findViewById(android.R.id.content);
        parent.addView(rootView);
        // Focus is requested only when dialogFocus made the root focusable in the constructor.
        if (rootView.isFocusable()) {
            rootView.requestFocus();
        }
    }

    public boolean isShowing() {
        // Having any parent counts as showing; the panel keeps no separate flag.
        return rootView.getParent() != null;
    }

    public void dismiss() {
        // The root is removed from whichever parent it was given, the decor view or the content
        // view.
        if (isShowing()) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    public static class Builder {

        /**
         * Defaults: cancelable, dimmed, focusable, added to the content view, wrap-content height
         * and a white background.
         */
        private final Context context;
        /**
         * When true, the content fills the whole height and contentHeight is ignored.
         */
        private boolean expanded;
        private boolean cancelable = true;
        private boolean showBlackArea = true;
        private boolean dialogFocus = true;
        /**
         * false places the panel in android.R.id.content, true places it in the decor view.
         */
        private boolean addDecorview;
        /**
         * If null, the content container stays empty.
         */
        private DefaultHolder contentHolder;
        private int contentHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int contentBackgroundResource = android.R.color.white;

        /**
         * Package-private, so code outside the package gets a builder from DialogPlus.newDialog.
         */
        Builder(Context context) {
            this.context = context;
        }

        public Builder setExpanded(boolean expanded) {
            this.expanded = expanded;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setShowBlackArea(boolean showBlackArea) {
            this.showBlackArea = showBlackArea;
            return this;
        }

        public Builder setDialogFocus(boolean dialogFocus) {
            this.dialogFocus = dialogFocus;
            return this;
        }

        public Builder setAddDecorview(boolean addDecorview) {
            this.addDecorview = addDecorview;
            return this;
        }

        public Builder setContentHolder(DefaultHolder holder) {
            this.contentHolder = holder;
            return this;
        }

        public Builder setContentHeight(int height) {
            this.contentHeight = height;
            return this;
        }

        public Builder setContentBackgroundResource(int resource) {
            this.contentBackgroundResource = resource;
            return this;
        }

        /**
         * Each call builds a new panel with its own views, and the holder's inflated view is
         * replaced by the new one.
         */
        public DialogPlus create() {
            return new DialogPlus(this);
        }
    }
}
