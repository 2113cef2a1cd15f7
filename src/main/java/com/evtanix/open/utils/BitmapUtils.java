/*
 * Helpers that reshape bitmaps: scale a bitmap and trim a fixed band off its top, cut fixed
 * regions whose offsets are given in reference units and mapped to the bitmap's pixels, turn
 * portrait bitmaps to landscape, shrink an image file to a pixel-area budget, and save a bitmap as
 * JPEG under external storage. The methods share no state and can be called in any order. crop and
 * cropNew derive the same pair of scale factors, which depend on the navigation bar height.
 */
package com.evtanix.open.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /**
     * 裁剪状态栏
     * <pre>
     *     宽高的缩放因子由输入参数 sacleFactor 确定
     * </pre>
     */
    public static Bitmap cropStatusBar(Bitmap original, int sacleFactor) {
        // 先缩放
        Bitmap scaledOriginal = Bitmap.createScaledBitmap(
                original,
                original.getWidth() / sacleFactor,
                original.getHeight() / sacleFactor,
                false
        );

        // On KitKat and below the scaled bitmap is returned as is, with no band trimmed.
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            return scaledOriginal;
        }


        // 再裁剪
        int statusBarHeightInPx = CommonUtils.dp2px(24.0F);
        // The band is divided by the same factor as the bitmap so both are in scaled pixels, e.g.
        // a 72 px band with factor 2 becomes 36.
        statusBarHeightInPx = statusBarHeightInPx / sacleFactor;

        // The scaled height must exceed the band height, or createBitmap throws
        // IllegalArgumentException.
        Bitmap res = Bitmap.createBitmap(scaledOriginal, 0, statusBarHeightInPx,
                scaledOriginal.getWidth(), scaledOriginal.getHeight() - statusBarHeightInPx);

        return res;
    }

    public static Bitmap crop(Bitmap original) {
        int width = original.getWidth();
        int height = original.getHeight();
        int navigationBarHeightInPx = CommonUtils.getNavigationBarHeightInPx();
        int originalEffectedScreenHeight = 1334;
        int originalEffectedScreenWidth = 750;
        // A taller navigation bar lowers the reference height and so raises xScaleForPx, e.g. if
        // px2dp gives 48 the reference becomes 1334 - (int)81.6 = 1253.
        int effectedScreenHeight = originalEffectedScreenHeight -
                (int)(CommonUtils.px2dp(navigationBarHeightInPx) * 1.7);

        // 按比例缩放
        double xScaleForPx = width * 1.0 / originalEffectedScreenHeight
                * (originalEffectedScreenHeight * 1.0 / effectedScreenHeight);
        // xScaleForPx reduces to width / effectedScreenHeight and yScaleForPx to height / 750. For
        // a 1920x1080 bitmap with reference 1253 they are about 1.532 and 1.44.
        double yScaleForPx = height * 1.0 / originalEffectedScreenWidth;

        // 裁剪区域（dp）：左 144，上 93，宽 902，高 573
        int oxCrop = 144;
        int oyCrop = 93;
        int oxCropOfAI = 902;
        int oyCropOfAI = 573;
        // 单位 ： px
        int xStartCropOfAI = (int)(oxCrop * xScaleForPx + 0.5);
        int yStartCropOfAI = (int)(oyCrop * yScaleForPx + 0.5);
        int xCropOfAI = (int)(xScaleForPx * oxCropOfAI + 0.5);
        int yCropOfAI = (int)(yScaleForPx * oyCropOfAI + 0.5);
        // The scaled region must fit inside the bitmap, or createBitmap throws
        // IllegalArgumentException.
        return Bitmap.createBitmap(original, xStartCropOfAI, yStartCropOfAI, xCropOfAI, yCropOfAI);
    }

    public static Bitmap cropNew(Bitmap original) {
        int width = original.getWidth();
        int height = original.getHeight();
        int navigationBarHeightInPx = CommonUtils.getNavigationBarHeightInPx();
        int originalEffectedScreenHeight = 1334;
        int originalEffectedScreenWidth = 750;
        int effectedScreenHeight = originalEffectedScreenHeight -
                (int)(CommonUtils.px2dp(navigationBarHeightInPx) * 1.7);

        // 按比例缩放
        double xScaleForPx = width * 1.0 / originalEffectedScreenHeight
                * (originalEffectedScreenHeight * 1.0 / effectedScreenHeight);
        double yScaleForPx = height * 1.0 / originalEffectedScreenWidth;

        int oAIWidth = 558;
        // Only the width comes from the reference units; the height is derived from the pixel
        // width at a 1.6 ratio and ignores yScaleForPx, e.g. 855 px wide gives 534 px high.
        int xCropOfAI = (int)(xScaleForPx * oAIWidth + 0.5);
        // 高度按 1.6 的宽高比计算
        int yCropOfAI = (int)(xCropOfAI / 1.6);


        int xStartCropOfAI = (int)(96 * xScaleForPx + 0.5);
        int yStartCropOfAI = (int)(yScaleForPx * 258 + 0.5);
        return Bitmap.createBitmap(original, xStartCropOfAI, yStartCropOfAI, xCropOfAI, yCropOfAI);
    }


    public static Bitmap rotate(Bitmap original) {
        /*
         *  w >= h 无需旋转 / w < h 旋转 90 度
         */
        int w = original.getWidth();
        int h = original.getHeight();
        // Landscape and square bitmaps come back as the same instance; portrait ones are redrawn
        // rotated 90 degrees, so width and height swap.
        int degree = w >= h ? 0 : 90;
        Matrix matrix = new Matrix();
        if(degree == 0) {
            return original;
        }
        matrix.postRotate((float)degree);
        return Bitmap.createBitmap(original, 0, 0, w, h, matrix, true);
    }

    public static Bitmap compressToResolution(File file, long resolution) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only fills outWidth and outHeight; the second decodes the full image,
        // so the full-size bitmap is in memory before scaling.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.toString(), options);
        double ratio = calculateCompressRatioBySquare(options, resolution);
        Bitmap res = BitmapFactory.decodeFile(file.toString());
        res = Bitmap.createScaledBitmap(res, (int)(options.outWidth / ratio), (int)(options.outHeight / ratio), false);
        return res;
    }

    public static double calculateCompressRatioBySquare(final BitmapFactory.Options options, long maxSquare) {
        long outer = options.outWidth * options.outHeight;
        if(outer <= maxSquare) {
            return 1.0;
        }
        // The square root of the area ratio is applied to each side, so the area lands near the
        // budget: 4000x3000 with 3,000,000 gives ratio 2 and 2000x1500.
        return Math.sqrt(outer * 1.0 / maxSquare);
    }

    public static File writeBitmapToFile(Bitmap bmp, String sdcardTempFileName) {
        File sdcardDir = new File(Environment.getExternalStorageDirectory(), "images");
        if (!sdcardDir.exists()) {
            sdcardDir.mkdirs();
        }
        File sdcardTempFile = new File(sdcardDir, sdcardTempFileName);
        try {
            if (sdcardTempFile.exists()) {
                sdcardTempFile.delete();
            }
            FileOutputStream fos = new FileOutputStream(sdcardTempFile);
            // The bitmap is written as JPEG at quality 90 and then recycled, so the caller must
            // not use bmp after this call.
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            bmp.recycle();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The File is returned even when an IOException was caught, so the return value alone does
        // not show that the write succeeded.
        return sdcardTempFile;
    }
}
