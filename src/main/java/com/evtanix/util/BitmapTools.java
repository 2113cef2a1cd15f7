/*
 * Reads images from disk or from downloaded bytes into bitmaps, writes bitmaps back as PNG files,
 * and writes a text file holding today's date. getBitmap first reads only the image bounds, then
 * picks a power-of-two sample size so that large downloads decode no bigger than needed. Each
 * method returns early on null input, and write failures are printed and swallowed rather than
 * thrown.
 */
package com.evtanix.util;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 图片的读取、解码和保存，供 ImageLoader 的本地图片缓存使用。
 */
public class BitmapTools {

    /**
     * 读取本地图片文件；文件不存在或无法解码时返回null
     */
    public static Bitmap getbiBitmap(String path) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    /**
     * 解码下载的图片数据。width、height大于0时按其缩小采样（保持不小于所需尺寸），否则原样解码
     */
    public static Bitmap getBitmap(byte[] bts, int width, int height) {
        if (bts == null || bts.length == 0) {
            return null;
        }
        if (width <= 0 || height <= 0) {
            return BitmapFactory.decodeByteArray(bts, 0, bts.length);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only pass: fills outWidth and outHeight without allocating pixels. If the bytes
        // can't be decoded the sizes are -1, the loop never runs and the final decode returns
        // null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bts, 0, bts.length, options);
        int sampleSize = 1;
        // Doubles the sample size while both halved sides still reach the target: a 1000x800 image
        // asked at 200x200 goes 1, 2, 4 (250x200) and stops before 8 (125x100), so neither side
        // falls below the request.
        while (options.outWidth / (sampleSize * 2) >= width
                && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeByteArray(bts, 0, bts.length, options);
    }

    /**
     * 把图片以PNG保存到path，图片本身不回收（调用方还要显示它）
     */
    public static void saveBitmap(String path, Bitmap bitmap) {
        if (path == null || bitmap == null) {
            return;
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
            // Quality 100 is ignored for lossless PNG.
            bitmap.compress(CompressFormat.PNG, 100, fos);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 在dir下建立日期记录文件path，内容为当天日期（yyyy-MM-dd）
     */
    public static void saveDateFile(String path, File dir) {
        if (path == null) {
            return;
        }
        if (dir != null && !dir.exists()) {
            // The mkdirs result is not checked; if the folder can't be made, FileWriter throws and
            // the error is only printed.
            dir.mkdirs();
        }
        FileWriter writer = null;
        try {
            writer = new FileWriter(path);
            // The date uses the device's default time zone and locale.
            writer.write(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
