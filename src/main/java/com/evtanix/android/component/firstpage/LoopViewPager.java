package com.evtanix.android.component.firstpage;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose pages go round: with more than one page the adapter is wrapped with a copy of
 * the last page before the first and a copy of the first after the last, and when a swipe comes
 * to rest on a copy the pager moves without animation to the page it copies. Positions given to
 * setCurrentItem and to the page listeners are those of the wrapped pager, so the first real page
 * is position 1.
 */
public class LoopViewPager extends ViewPager {

    private LoopAdapter mLoopAdapter;

    public LoopViewPager(Context context) {
        super(context);
        init();
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if (state != SCROLL_STATE_IDLE || mLoopAdapter == null) {
                    return;
                }
                int realCount = mLoopAdapter.getRealCount();
                if (realCount <= 1) {
                    return;
                }
                int current = getCurrentItem();
                if (current == 0) {
                    setCurrentItem(realCount, false);
                } else if (current == realCount + 1) {
                    setCurrentItem(1, false);
                }
            }
        });
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        if (mLoopAdapter != null) {
            mLoopAdapter.detach();
        }
        mLoopAdapter = adapter == null ? null : new LoopAdapter(adapter);
        super.setAdapter(mLoopAdapter);
    }

    /**
     * The adapter the caller set, not the wrapper.
     */
    @Override
    public PagerAdapter getAdapter() {
        return mLoopAdapter == null ? null : mLoopAdapter.mReal;
    }

    private static class LoopAdapter extends PagerAdapter {
        private final PagerAdapter mReal;
        private final DataSetObserver mObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        };

        LoopAdapter(PagerAdapter real) {
            mReal = real;
            mReal.registerDataSetObserver(mObserver);
        }

        /**
         * Stops following the wrapped adapter once the pager has another one.
         */
        void detach() {
            mReal.unregisterDataSetObserver(mObserver);
        }

        int getRealCount() {
            return mReal.getCount();
        }

        private int toRealPosition(int position) {
            int realCount = getRealCount();
            if (realCount <= 1) {
                return position;
            }
            return (position - 1 + realCount) % realCount;
        }

        @Override
        public int getCount() {
            int realCount = getRealCount();
            return realCount > 1 ? realCount + 2 : realCount;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return mReal.instantiateItem(container, toRealPosition(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            mReal.destroyItem(container, toRealPosition(position), object);
        }

        @Override
        public boolean isViewFromObject(android.view.View view, Object object) {
            return mReal.isViewFromObject(view, object);
        }

        @Override
        public int getItemPosition(Object object) {
            return mReal.getItemPosition(object);
        }

        @Override
        public void startUpdate(ViewGroup container) {
            mReal.startUpdate(container);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            mReal.finishUpdate(container);
        }
    }
}
