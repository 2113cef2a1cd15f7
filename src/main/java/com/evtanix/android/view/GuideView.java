package com.evtanix.android.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evtanix.plat.android.R;
import com.evtanix.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ActivityTransitionHelper;
import unnamed.PagerAdapterClickListener;

/**
 * The guide shown once after an install or update: the guide pictures (assets/guide, in name
 * order) side by side in a pager. A tap on a page leaves the guide for the main activity. Without
 * any picture the guide leaves at once.
 */
public class GuideView extends FrameLayout {

    private static final String TAG = "GuideView";
    private static final String GUIDE_ASSET_DIR = "guide";

    private ViewPager viewPager;
    private MyPagerAdapter adapter;
    private final List<Bitmap> bitmaps = new ArrayList<Bitmap>();
    private Activity activity;
    private Intent targetIntent;

    public GuideView(Context context) {
        super(context);
        init(context);
    }

    public GuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        adapter = new MyPagerAdapter(this);
        viewPager.setAdapter(adapter);
    }

    /**
     * The activity that shows the guide and the intent it goes on with. Passing nulls lets go of
     * both.
     */
    public void setTransforData(Activity activity, Intent intent) {
        this.activity = activity;
        this.targetIntent = intent;
        if (activity != null && bitmaps.isEmpty()) {
            loadBitmaps();
            if (bitmaps.isEmpty()) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        onPageClick(GuideView.this);
                    }
                });
            }
        }
    }

    /**
     * Loads the pictures again (after removeBitmaps) and goes back to the first page.
     */
    public void resetView() {
        if (bitmaps.isEmpty()) {
            loadBitmaps();
        }
        viewPager.setCurrentItem(0, false);
    }

    /**
     * Frees the pictures. With all, the pages themselves are dropped as well.
     */
    public void removeBitmaps(boolean all) {
        for (Bitmap bitmap : bitmaps) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        bitmaps.clear();
        adapter.notifyDataSetChanged();
        if (all) {
            viewPager.removeAllViews();
        }
    }

    private void loadBitmaps() {
        try {
            String[] names = getContext().getAssets().list(GUIDE_ASSET_DIR);
            if (names == null) {
                return;
            }
            Arrays.sort(names);
            for (String name : names) {
                InputStream in = getContext().getAssets().open(GUIDE_ASSET_DIR + "/" + name);
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                if (bitmap != null) {
                    bitmaps.add(bitmap);
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "loadBitmaps " + e.getMessage());
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * A tap on a guide page: the main activity starts and the guide's activity closes.
     */
    public static void onPageClick(GuideView guideView) {
        Activity activity = guideView.activity;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (guideView.targetIntent != null) {
            activity.startActivity(guideView.targetIntent);
        }
        activity.finish();
        new ActivityTransitionHelper(guideView).overrideTransition(activity, R.anim.welcome_anim, 0);
    }

    /**
     * One page a picture; each page answers a tap through PagerAdapterClickListener.
     */
    public static class MyPagerAdapter extends PagerAdapter {

        public final GuideView guideView;

        public MyPagerAdapter(GuideView guideView) {
            this.guideView = guideView;
        }

        @Override
        public int getCount() {
            return guideView.bitmaps.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView page = new ImageView(container.getContext());
            page.setScaleType(ImageView.ScaleType.FIT_XY);
            page.setImageBitmap(guideView.bitmaps.get(position));
            page.setOnClickListener(new PagerAdapterClickListener(this));
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
