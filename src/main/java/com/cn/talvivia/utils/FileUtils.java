package com.cn.talvivia.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.cn.talvivia.base.TTApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    private static final FileUtils INSTANCE = new FileUtils();

    public static FileUtils getInstance() {
        return INSTANCE;
    }

    /** 把图片压缩为jpg存入缓存目录，失败返回 null */
    public File compressImage(Bitmap bitmap) {
        if (bitmap == null) return null;
        // Names use the millisecond timestamp, so two calls in the same millisecond write to the
        // same file.
        File file = new File(TTApplication.getApplication().getCacheDir(), "img_" + System.currentTimeMillis() + ".jpg");
        // Try-with-resources closes the stream before the file is returned or the exception is
        // logged.
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return file;
        } catch (IOException e) {
            TLog.e("FileUtils", "compressImage: " + e);
            return null;
        }
    }

    /**
     * 选择文件返回的 uri 对应的本地路径：file:// 直接取路径，content:// 复制到缓存目录（保留文件名）后返回其路径
     */
    public String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) return uri.getPath();
        // Any other scheme, such as http, yields null.
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) return null;
        String name = null;
        // Only DISPLAY_NAME is queried, so column 0 is that name. A null cursor is allowed by
        // try-with-resources and leaves the name null.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) name = cursor.getString(0);
        }
        // When the provider gives no name, the Uri's last path segment is used instead; for
        // example, ".../document/42" gives "42".
        if (MTextUtils.isEmpty(name)) name = uri.getLastPathSegment();
        // A later pick with the same name overwrites the earlier copy in the cache.
        File file = new File(context.getCacheDir(), name);
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            // By this point FileOutputStream has already created the output file, so a null stream
            // leaves an empty file behind.
            if (in == null) return null;
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
            return file.getPath();
        } catch (IOException e) {
            TLog.e("FileUtils", "getPath: " + e);
            return null;
        }
    }
}
