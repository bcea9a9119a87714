package com.torlavan.questions.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具类
 */
public class FileUtils {

    /**
     * Re-encodes the image as JPEG at the given quality (0-100) into a new file beside it and
     * returns that file; the original is returned when it can't be decoded or written.
     */
    public static File compressBitmap(File file, int quality) {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) {
            return file;
        }
        File zipFile = new File(file.getParentFile(), "zip_" + file.getName() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(zipFile)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            return zipFile;
        } catch (IOException e) {
            return file;
        } finally {
            bitmap.recycle();
        }
    }

    /**
     * Copies the content at the Uri (e.g. a picked picture or video) into the file.
     */
    public static void copy(Context context, Uri from, File to) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(from);
             OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}
