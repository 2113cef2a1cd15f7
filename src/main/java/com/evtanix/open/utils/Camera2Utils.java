/*
 * Picks a camera output size. The candidates are sorted by pixel area, largest first, through
 * compare. findBestSize then returns the largest roughly 16:9 size whose area fits maxFrameSize.
 * If no wide size fits, it falls back to the largest wide size, and if there is no wide size at
 * all, to the largest size overall.
 */
package com.evtanix.open.utils;

import android.util.Size;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Camera2Utils {
    public static boolean isWide(Size size) {
        double ratio = size.getWidth() * 1.0 / size.getHeight();
        // The bounds are exclusive: 1920x1080 (1.78) passes, while 4:3 (1.33) fails.
        return (ratio > 1.68 && ratio < 1.87); // 宽高比约为 16:9
    }

    public static Size findBestSize(Size[] sizes, long maxFrameSize) {
        List<Size> largest = new ArrayList<Size>();

        List<Size> list = Arrays.asList(sizes);
        List<Size> mSortedSizes = new ArrayList<Size>(list);
        Collections.sort(mSortedSizes, new Comparator<Size>() {
            @Override
            public int compare(Size lhs, Size rhs) {
                // The result is negated so the sort runs descending by area.
                return -Camera2Utils.compare(lhs.getWidth() * lhs.getHeight(), rhs.getWidth() * rhs.getHeight());
            }
        });

        // 按面积从大到小，取第一个面积不超过 maxFrameSize 的宽屏尺寸
        for (Size size : mSortedSizes) {
            if(!isWide(size)) {
                continue;
            }
            boolean isSmaller = ((long) size.getWidth() * size.getHeight() <= maxFrameSize);
            if (isSmaller) {
                return size;
            } else {
                largest.add(size);
            }
        }
        // largest collects only wide sizes over the budget, in descending order, so index 0 is the
        // biggest of them.
        if(largest.size() > 0) {
            return largest.get(0);
        }
        // An empty sizes array makes this get(0) throw IndexOutOfBoundsException.
        return mSortedSizes.get(0);
    }

    /**
     * 根据a>b返回+1,a<b返回-1,a=b返回0
     */
    public static int compare(int a, int b) {
        if(a < b)
            return -1;
        else {
            return a == b ? 0 : 1;
        }
    }
}
