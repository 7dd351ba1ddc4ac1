/*
 * Stores byte arrays as files in a "stickers_cache" folder under the app cache directory and reads
 * them back by file name. Before each write, cacheData adds the incoming length to the folder's
 * current size. When that total would pass MAX_SIZE, it first deletes the least recently modified
 * files to make room. retrieveFile and retrieveData look names up in the same folder, and the
 * folder is created on first use.
 */
package com.pelsavik.topstickers.model.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

public final class CacheManager {
    /**
     * 100 MiB, that is 1024 * 1024 * 100 = 104,857,600 bytes.
     */
    private static final long MAX_SIZE = (1024 * 1024 * 100);

    private CacheManager() {

    }

    public static String cacheData(Context context, byte[] data, String fileName) throws IOException {
        File cacheDir = getStickerCacheDir(context);

        // The folder is measured before writing, so the new file is not yet part of dataSize.
        long dataSize = getDirSize(cacheDir);
        long newSize = dataSize + data.length;
        cleanIfNecessary(context, newSize);

        File newDataFile = new File(cacheDir, fileName);
        FileOutputStream fos = new FileOutputStream(newDataFile);

        try {
            fos.write(data);
        } finally {
            fos.flush();
            fos.close();
        }
        return newDataFile.getPath();
    }

    public static void cleanIfNecessary(Context context, long newSize) {
        if (newSize > MAX_SIZE) {
            File cacheDir = getStickerCacheDir(context);
            // Example: 99 MiB already cached plus a 3 MiB write gives newSize 102 MiB, so at least
            // 2 MiB of the oldest files are removed.
            long expectedSize = newSize - MAX_SIZE;
            cleanDir(cacheDir, expectedSize);
        }
    }

    public static File retrieveFile(Context context, String fileName) {
        File cacheDir = getStickerCacheDir(context);
        return new File(cacheDir, fileName);
    }

    public static byte[] retrieveData(Context context, String fileName) throws IOException {
        File cachedFile = retrieveFile(context, fileName);

        if (!cachedFile.exists()) {
            // A missing file yields null rather than an exception, so callers must treat null as a
            // cache miss.
            return null;
        }

        // The buffer is sized from the file length, narrowed to int.
        byte[] cachedData = new byte[(int) cachedFile.length()];
        FileInputStream fileInputStream = new FileInputStream(cachedFile);

        try {
            fileInputStream.read(cachedData);
        } finally {
            fileInputStream.close();
        }

        return cachedData;
    }

    // Deletes the oldest files until at least expectedSize bytes were freed
    private static void cleanDir(File cacheDir, long expectedSize) {
        long deletedSize = 0;

        File[] files = cacheDir.listFiles();
        // Ascending lastModified order puts the oldest files first.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2)
            {
                return new Date(f1.lastModified()).compareTo(new Date(f2.lastModified()));
            } });

        for(File file : files)
        {
            // The length is read before delete because File.length() returns 0 once the file is
            // gone.
            deletedSize += file.length();

            file.delete();
            if (deletedSize >= expectedSize) {
                break;
            }
        }
    }

    private static File getStickerCacheDir(Context context) {
        File cacheDir = new File(context.getCacheDir(), "stickers_cache");
        if (!cacheDir.exists()) {
            // mkdir creates only this one level; the parent cache directory comes from the
            // platform.
            cacheDir.mkdir();
        }
        return cacheDir;
    }

    private static long getDirSize(File cacheDir) {
        long size = 0;
        File[] files = cacheDir.listFiles();
        // Only regular files are summed; subdirectories and their contents are not counted.
        for (File file : files)
            if (file.isFile())
                size += file.length();
        return size;
    }
}
