/*
 * Turns a Bitmap into a 512x512 image file for use as a sticker. Each writer first pads a
 * non-square source into a transparent square with getResizedBitmap, so the fixed 512x512 scaling
 * that follows does not stretch it. It then compresses the result into a uniquely named file. The
 * three outputs are WebP in a caller-given folder, PNG in the app cache, or an "editor_" WebP in
 * the app cache.
 */
package com.pelsavik.topstickers.model.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

public class StickersUtils {

    public static File getStickerFileFromBitmap(Bitmap bitmap, String downloaderDirectoryPath) {
        File downloadDir = new File(downloaderDirectoryPath);
        Bitmap finalBitmap = bitmap;

        // Square inputs skip padding and are scaled directly.
        if (bitmap.getWidth() != bitmap.getHeight()) {
            finalBitmap = getResizedBitmap(bitmap);
        }

        // The last argument false turns off bilinear filtering for this scale.
        Bitmap thumbnail = Bitmap.createScaledBitmap(finalBitmap, 512, 512, false);
        // A random UUID followed directly by the current milliseconds, with no separator, keeps
        // names distinct across calls.
        String imageName = UUID.randomUUID().toString() + System.currentTimeMillis() + ".webp";
        File dest = new File(downloadDir, imageName);
        try {
            // The folder is created, with any missing parents, only just before writing.
            if (!downloadDir.isDirectory()) {
                downloadDir.mkdirs();
            }
            OutputStream outputStream = new FileOutputStream(dest);
            thumbnail.compress(Bitmap.CompressFormat.WEBP, 80, outputStream);

            outputStream.flush();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return dest;
    }

    public static File createTempFileFromBitmap(Bitmap bitmap, Context context) {
        String downloaderDirectoryPath = context.getCacheDir().getAbsolutePath();
        File downloadDir = new File(downloaderDirectoryPath);
        Bitmap finalBitmap = bitmap;

        if (bitmap.getWidth() != bitmap.getHeight()) {
            finalBitmap = getResizedBitmap(bitmap);
        }

        Bitmap thumbnail = Bitmap.createScaledBitmap(finalBitmap, 512, 512, false);
        String imageName = UUID.randomUUID().toString() + System.currentTimeMillis() + ".png";
        File dest = new File(downloaderDirectoryPath, imageName);
        try {
            if (!downloadDir.isDirectory()) {
                downloadDir.mkdirs();
            }
            OutputStream outputStream = new FileOutputStream(dest);
            // PNG is lossless, so the quality value 90 does not reduce detail here.
            thumbnail.compress(Bitmap.CompressFormat.PNG, 90, outputStream);

            outputStream.flush();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return dest;
    }

    public static File createWebpTempFileFromBitmap(Bitmap bitmap, Context context) {
        String downloaderDirectoryPath = context.getCacheDir().getAbsolutePath();
        File downloadDir = new File(downloaderDirectoryPath);
        Bitmap finalBitmap = bitmap;

        if (bitmap.getWidth() != bitmap.getHeight()) {
            finalBitmap = getResizedBitmap(bitmap);
        }

        Bitmap thumbnail = Bitmap.createScaledBitmap(finalBitmap, 512, 512, false);
        // These names start with "editor_" and hold only a random UUID, with no timestamp.
        String imageName = "editor_" + UUID.randomUUID().toString() + ".webp";
        File dest = new File(downloaderDirectoryPath, imageName);
        try {
            if (!downloadDir.isDirectory()) {
                downloadDir.mkdirs();
            }
            // try-with-resources closes the stream even when compress or flush throws.
            try (OutputStream outputStream = new FileOutputStream(dest)) {
                // WEBP_LOSSY exists from API 30 (R); older devices fall back to the WEBP format at
                // the same quality of 90.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    thumbnail.compress(Bitmap.CompressFormat.WEBP_LOSSY, 90, outputStream);
                } else {
                    thumbnail.compress(Bitmap.CompressFormat.WEBP, 90, outputStream);
                }

                outputStream.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Unlike the other two writers, a failure here returns null, so callers must check the
            // result.
            return null;
        }
        return dest;
    }

    // Pads the bitmap into a transparent square, centering it on the shorter side
    public static Bitmap getResizedBitmap(Bitmap srcBmp) {
        Bitmap dstBmp;

        // Wide or already square source. Example: 400x300 gives a 400x400 canvas with the image
        // drawn at y = (400-300)/2 = 50, leaving 50 empty rows above and below.
        if (srcBmp.getWidth() >= srcBmp.getHeight()){
            // ARGB_8888 carries alpha, and a new bitmap starts fully transparent, so the padding
            // stays see-through.
            dstBmp = Bitmap.createBitmap(
                    srcBmp.getWidth(),
                    srcBmp.getWidth(),
                    Bitmap.Config.ARGB_8888
            );
            Canvas canvas = new Canvas(dstBmp);
            canvas.drawBitmap(
                    srcBmp,
                    0,
                    ((float)(srcBmp.getWidth() - srcBmp.getHeight())) / 2,
                    null
            );
        }else{
            // Tall source. Example: 300x500 gives a 500x500 canvas with the image drawn at x =
            // (500-300)/2 = 100.
            dstBmp = Bitmap.createBitmap(
                    srcBmp.getHeight(),
                    srcBmp.getHeight(),
                    Bitmap.Config.ARGB_8888
            );
            Canvas canvas = new Canvas(dstBmp);
            canvas.drawBitmap(
                    srcBmp,
                    ((float)(srcBmp.getHeight() - srcBmp.getWidth())) / 2,
                    0,
                    null
            );
        }

        return dstBmp;
    }
}
