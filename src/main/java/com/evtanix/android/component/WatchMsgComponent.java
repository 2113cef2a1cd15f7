package com.evtanix.android.component;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.evtanix.plat.android.HexinApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

/**
 * The watch's side of a stock: the time-share curve of the day drawn as a small picture for the
 * smart watch (the picture goes to the watch through SASmartViewProviderImpl). CurveRenderer
 * gathers the curve's points (time, price) and draws them; WatchCurveBitmapTask fills it from the
 * curve reply.
 */
public class WatchMsgComponent {

    private static final String WATCH_PICTURE_FILE = "watch_fenshi.png";

    /**
     * The size of the picture and the price the day's curve is measured against (the last
     * close): above it the curve is red, below it green.
     */
    public static class CurveInfo {
        public int width;
        public int height;
        public double preClosePrice;

        public CurveInfo(int width, int height, double preClosePrice) {
            this.width = width;
            this.height = height;
            this.preClosePrice = preClosePrice;
        }
    }

    /**
     * The points of one curve, in time order, and the picture size to draw them at.
     */
    public static class CurveRenderer {

        private final Map<Double, Double> pointMap = new TreeMap<Double, Double>();
        private final CurveInfo curveInfo;

        public CurveRenderer(CurveInfo curveInfo) {
            this.curveInfo = curveInfo;
        }

        public static Map<Double, Double> getPointMap(CurveRenderer renderer) {
            return renderer.pointMap;
        }

        public static CurveInfo getCurveInfo(CurveRenderer renderer) {
            return renderer.curveInfo;
        }

        /**
         * Draws the points as a line over the whole picture, with the last close as a grey line.
         * The line is red when nowPrice is at or above the last close, else green.
         */
        public static Bitmap drawCurve(CurveRenderer renderer, CurveInfo info, double nowPrice) {
            if (info == null || info.width <= 0 || info.height <= 0 || renderer.pointMap.isEmpty()) {
                return null;
            }
            double minX = Double.MAX_VALUE;
            double maxX = -Double.MAX_VALUE;
            double minY = info.preClosePrice;
            double maxY = info.preClosePrice;
            for (Map.Entry<Double, Double> point : renderer.pointMap.entrySet()) {
                minX = Math.min(minX, point.getKey());
                maxX = Math.max(maxX, point.getKey());
                minY = Math.min(minY, point.getValue());
                maxY = Math.max(maxY, point.getValue());
            }
            double spanX = maxX > minX ? maxX - minX : 1.0;
            double spanY = maxY > minY ? maxY - minY : 1.0;

            Bitmap bitmap = Bitmap.createBitmap(info.width, info.height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.BLACK);
            Paint basePaint = new Paint();
            basePaint.setColor(Color.GRAY);
            float baseY = (float) (info.height - (info.preClosePrice - minY) / spanY * info.height);
            canvas.drawLine(0, baseY, info.width, baseY, basePaint);

            Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeWidth(2.0F);
            linePaint.setColor(nowPrice >= info.preClosePrice ? Color.RED : Color.GREEN);
            Path path = new Path();
            boolean first = true;
            for (Map.Entry<Double, Double> point : renderer.pointMap.entrySet()) {
                float x = (float) ((point.getKey() - minX) / spanX * info.width);
                float y = (float) (info.height - (point.getValue() - minY) / spanY * info.height);
                if (first) {
                    path.moveTo(x, y);
                    first = false;
                } else {
                    path.lineTo(x, y);
                }
            }
            canvas.drawPath(path, linePaint);
            return bitmap;
        }

        /**
         * Saves the picture where the watch provider reads it and returns that path (null on
         * failure or without a picture).
         */
        public static String toWatchData(CurveRenderer renderer, Bitmap bitmap) {
            HexinApplication application = HexinApplication.getInstance();
            if (bitmap == null || application == null) {
                return null;
            }
            File file = new File(application.getCacheDir(), WATCH_PICTURE_FILE);
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                return file.getAbsolutePath();
            } catch (IOException e) {
                return null;
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        // nothing more to do
                    }
                }
            }
        }
    }
}
