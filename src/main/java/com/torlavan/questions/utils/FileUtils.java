package com.torlavan.questions.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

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
}
