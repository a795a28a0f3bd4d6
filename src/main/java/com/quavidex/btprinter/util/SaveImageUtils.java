/*
 * Stores template bitmaps as PNG files under a "CX PRINTER" folder, placed on external storage
 * when it is mounted and in the app cache directory otherwise. Each template name and mode map
 * through getTemplatePath to one folder that holds a main image and numbered detail images. The
 * save methods write those files, while the Url methods rebuild the same paths without touching
 * disk, so the two sides agree only while the mount state is unchanged. copyTemplateBitmap mirrors
 * a mode-0 folder into its history folder, clearing the target first with deleteFile.
 */
package com.quavidex.btprinter.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SaveImageUtils {

    private static final String TAG = "SaveImageUtils";

    /**
     * Suffixes that getTemplatePath appends. copy and CopySdcardFile also swap one for the other
     * inside paths with replaceAll, which reads them as regular expressions; they hold only
     * letters, so they match literally.
     */
    private static final String CREATE = "CCCreate";
    private static final String HISTORY = "CCHistory";

    /**
     * Deletes depth-first, so a directory's children are removed before the directory itself,
     * because File.delete does not remove a non-empty directory. A path that does not exist is
     * left alone.
     */
    public static void deleteFile(File file) {
        if (file.isDirectory()) {
            File files[] = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                deleteFile(files[i]);
            }
            file.delete();
        } else {
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Writes bmp as folder/folder.png, e.g. name "a" with mode 0 gives CX
     * PRINTER/a_CCCreate/a_CCCreate.png. Returns the absolute path, or null when bmp is null, or
     * opening or closing the file fails.
     */
    public static String saveTemplateBitmap(Context context, String fileName, int type, Bitmap bmp) {
        if (bmp == null)
            return null;

        String savePath = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            savePath = Environment.getExternalStorageDirectory().toString()
                    + "/CX PRINTER";

        } else {
            savePath = context.getCacheDir().getPath()
                    + "/CX PRINTER";
        }
        File filePath = new File(savePath);
        if (!filePath.exists()) {
            filePath.mkdirs();
        }

        savePath += "/" + getTemplatePath(fileName, type);
        filePath = new File(savePath);
        // The whole template folder is wiped first, so detail images saved earlier by
        // saveTemplateDetailBitmap are removed along with the old main image.
        if (filePath.exists()) {
            deleteFile(filePath);
        }
        if (!filePath.exists()) {
            filePath.mkdirs();
        }
        File file = new File(filePath, getTemplatePath(fileName, type) + ".png");
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        // The inner finally closes the stream even when flush throws, and an IOException from
        // either step returns null.
        try {
            try {
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }

    /**
     * Writes bmp as folder/folder_index.png without clearing the folder, so several detail images
     * can share it; e.g. name "a", mode 1, index 2 gives CX PRINTER/a_CCHistory/a_CCHistory_2.png.
     * Returns the absolute path, or null when bmp is null or the file cannot be opened or closed.
     */
    public static String saveTemplateDetailBitmap(Context context, String fileName, int type, int index, Bitmap bmp) {
        logShow("name: " + fileName + "; mode: " + type + "; identity: " + index + "; bitmap: " + bmp);
        if (bmp == null) {
            logShow("bitmap is null");
            return null;
        }
        String savePath = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            savePath = Environment.getExternalStorageDirectory().toString()
                    + "/CX PRINTER";

        } else {
            savePath = context.getCacheDir().getPath()
                    + "/CX PRINTER";
        }
        File filePath = new File(savePath);
        if (!filePath.exists()) {
            filePath.mkdirs();
        }
        savePath += "/" + getTemplatePath(fileName, type);
        filePath = new File(savePath);
        if (!filePath.exists()) {
            filePath.mkdirs();
        }

        // The mutable copy is filled solid white and bmp is drawn over it, so transparent pixels
        // of bmp come out white in the PNG.
        Bitmap copyBitmap = bmp.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvasTemp = new Canvas(copyBitmap);
        canvasTemp.drawColor(Color.WHITE);
        canvasTemp.drawBitmap(bmp, 0, 0, null);
        File file = new File(filePath, getTemplatePath(fileName, type) + "_" + index + ".png");
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(file);
            copyBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        try {
            try {
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }

    /**
     * Mode 0 gives name_CCCreate and any other value gives name_CCHistory, e.g. ("a", 3) gives
     * "a_CCHistory". The same string names the folder and the files inside it.
     */
    private static String getTemplatePath(String name, int mode) {
        if (mode == 0)
            return name + "_" + CREATE;
        else
            return name + "_" + HISTORY;

    }

    /**
     * Rebuilds the path saveTemplateDetailBitmap writes for the same name, mode and identity,
     * without checking that the file exists.
     */
    public static String getBitmapUrl(Context context, String name, int mode, int identity) {
        String savePath = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            savePath = Environment.getExternalStorageDirectory().toString()
                    + "/CX PRINTER";

        } else {
            savePath = context.getCacheDir().getPath()
                    + "/CX PRINTER";
        }
        savePath += "/" + getTemplatePath(name, mode);
        savePath += "/" + getTemplatePath(name, mode) + "_" + identity + ".png";
        return savePath;
    }

    /**
     * Returns the folder path that both save methods create, without creating it.
     */
    public static String getTemplateUrl(Context context, String name, int mode) {
        String savePath = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            savePath = Environment.getExternalStorageDirectory().toString()
                    + "/CX PRINTER";

        } else {
            savePath = context.getCacheDir().getPath()
                    + "/CX PRINTER";
        }
        savePath += "/" + getTemplatePath(name, mode);
        return savePath;

    }

    /**
     * Returns the path of the main image written by saveTemplateBitmap; the file may not exist.
     */
    public static String getTemplateBitmapUrl(Context context, String name, int mode) {
        String savePath = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            savePath = Environment.getExternalStorageDirectory().toString()
                    + "/CX PRINTER";

        } else {
            savePath = context.getCacheDir().getPath()
                    + "/CX PRINTER";
        }
        savePath += "/" + getTemplatePath(name, mode);
        savePath += "/" + getTemplatePath(name, mode) + ".png";
        return savePath;

    }

    /**
     * Copies the mode-0 folder of name into its history folder. Returns false when the source
     * folder does not exist or a file in it could not be copied.
     */
    public static boolean copyTemplateBitmap(Context context, String name) {
        return copy(getTemplateUrl(context, name, 0));

    }

    /**
     * Mirrors a folder into the path made by replacing every CCCreate in fromFile with CCHistory,
     * e.g. .../a_CCCreate becomes .../a_CCHistory. The target is deleted and recreated first, so
     * it ends up holding only the copied files.
     */
    private static boolean copy(String fromFile) {
        File root = new File(fromFile);
        if (!root.exists()) {
            return false;
        }
        // 得到文件列表信息
        File files[] = root.listFiles();
        // 将路径末尾字符换成 1
        char chars[] = fromFile.toCharArray();
        chars[chars.length - 1] = '1';
        String toFile = fromFile.replaceAll(CREATE, HISTORY);
        logShow("toFile: " + toFile);
        File toFilePath = new File(toFile);
        if (toFilePath.exists()) {
            deleteFile(toFilePath);
        }
        if (!toFilePath.exists()) {
            toFilePath.mkdirs();
        }

        // Results are combined with &=, so one failed file makes the result false while the loop
        // still copies the rest.
        boolean copied = true;
        for (int i = 0; i < files.length; i++) {
            // 如果当前项为子目录 进行递归
            if (files[i].isDirectory()) {
                // A subdirectory goes back through copy with its own path, so it is mirrored to
                // its CCHistory path inside the target folder made above.
                copied &= copy(files[i].getPath() + "/");
            } else {
                // 得到文件全路径
                String filePath = files[i].getPath();
                // 将生成图片保存到指定的位置
                copied &= CopySdcardFile(filePath, toFile + "/" + files[i].getName());
            }
        }
        return copied;
    }

    /**
     * The destination name is converted again, so a_CCCreate_2.png lands as a_CCHistory_2.png, the
     * name getBitmapUrl gives for mode 1. Any exception, including a missing source, returns
     * false, and try-with-resources closes both streams either way.
     */
    private static boolean CopySdcardFile(String fromFile, String toFile) {
        String newTopFil = toFile.replaceAll(CREATE, HISTORY);
        try (InputStream fosfrom = new FileInputStream(fromFile);
             OutputStream fosto = new FileOutputStream(newTopFil)) {
            byte bt[] = new byte[1024];
            int c;
            while ((c = fosfrom.read(bt)) > 0) {
                fosto.write(bt, 0, c); // 将内容写到新文件当中
            }

        } catch (Exception ex) {
            return false; // 如果文件复制过程中出现异常
        }
        return true;
    }

    private static void logShow(String msg) {
        Log.e(TAG, msg);
    }
}
