/*
 * Stores string caches as UTF-8 files in the app's cache directory, one file per key and type.
 * setCache replaces the whole file, and getCache reads it back in full.
 */
package com.tencent.game.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * 本地缓存：每个 key 一个文件，放在应用的缓存目录下
 */
public class FileUtil {

    /**
     * 读取缓存，没有缓存时返回空字符串
     *
     * @param type 缓存类别，与 key 一起决定文件名
     */
    public static String getCache(Context context, String key, int type) throws IOException {
        File file = cacheFile(context, key, type);
        if (!file.exists()) return "";
        byte[] data = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int read = 0;
            // read may return fewer bytes than asked, so the loop keeps filling the buffer until
            // it is full or the stream ends first.
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) break;
                read += n;
            }
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    public static void setCache(String json, Context context, String key, int type) throws IOException {
        try (OutputStream out = new FileOutputStream(cacheFile(context, key, type))) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static File cacheFile(Context context, String key, int type) {
        // Example: key page with type 0 maps to a file named page_0.
        return new File(context.getCacheDir(), key + "_" + type);
    }
}
