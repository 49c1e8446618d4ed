/*
 * Resolves app storage paths, mostly through FileUtil, and adds helpers for reading text files,
 * syncing streams, recursive deletion and refreshing bundled web resources. The refresh methods
 * copy a zip out of the assets and unzip it from the cache dir into the H5 or RN resource dir.
 * Only after that do they store the given resource info in shared preferences. All methods are
 * static and keep no state beyond the files and preferences they touch.
 */
package com.soldador.masterapp.utils.weex;

import android.content.Context;
import android.os.Environment;

import com.alibaba.fastjson.JSON;
import com.solvadex.base.GSBaseApplication;
import com.solvadex.base.bean.WebResourceInfoBean;
import com.solvadex.base.log.LogUtil;
import com.solvadex.utils.FileUtil;
import com.solvadex.utils.SharedPreferenceUtil;
import com.solvadex.utils.ZipUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;

/**
 * 文件储存位置说明
 */

public class FileUtilsWrapper {
    private static final Pattern SAFE_FILENAME_PATTERN = Pattern.compile("[\\w%+,./=_-]+");

    public static String getNameFromUrl(String url, boolean bidingSource) {
        return FileUtil.getNameFromUrl(url, bidingSource);
    }

    public static String getSaveFileDir(Context context) {
        return FileUtil.getSaveFileDir(context);
    }

    /**
     * Returns a path in the beike subfolder of the save dir, creating that folder if it is missing
     * so the path can be written at once; the file itself is not created. fileName a with ext .png
     * gives a path ending in beike/a.png.
     */
    public static String getBeiKeSaveFilePath(Context context, String fileName, String ext) {
        String url = getSaveFileDir(context) + File.separator + "beike" + File.separator + fileName + ext;
        File file = new File(getSaveFileDir(context) + File.separator + "beike");
        if (!file.exists()) {
            file.mkdirs();
        }
        return url;
    }

    public static String getJsBundleSaveFilePath(Context context, String fileName) {
        return FileUtil.getJsBundleSaveFilePath(fileName);
    }

    public static String getH5ResourceDir() {
        return FileUtil.getH5ResourceDir();
    }

    public static String getRnResourceDir() {
        return FileUtil.getRnResourceDir();
    }

    public static String getSaveFilePath(Context context, String fileName, String ext) {
        return getSaveFileDir(context) + File.separator + fileName + ext;
    }

    public static String getFilesDir(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * Returns null when the platform reports no external cache dir, so callers must check.
     */
    public static String getExtCacheDir(Context context) {
        File iconFile = context.getExternalCacheDir();
        if (null != iconFile) {
            return iconFile.getAbsolutePath();
        }
        return null;
    }

    public static String getEnvDownloadCacheDir(Context context) {
        return Environment.getDownloadCacheDirectory().getAbsolutePath();
    }

    /**
     * Same as {@code fd.sync()} but catches exceptions and
     * returns {@code false} instead.
     *
     * @param stream the {@code FileOutputStream} to flush.
     * @return {@code true} if operation was successful.
     */
    public static boolean sync(FileOutputStream stream) {
        // A null stream counts as success.
        try {
            if (stream != null) {
                stream.getFD().sync();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean copyFile(File src, File desc) {
        return FileUtil.copyFile(src, desc);
    }

    public static boolean copyToFile(InputStream inputStream, File destFile) {
        return FileUtil.copyToFile(inputStream, destFile);
    }

    public static boolean writeFromTemplate(InputStream inputStream, File destFile, String url, String params, String fileName, String commonUrl) {
        return FileUtil.writeFromTemplate(inputStream, destFile, url, params, fileName, commonUrl, null);
    }

    /**
     * Reads a file as text in a mode chosen by max: positive keeps at most max leading bytes,
     * negative keeps the last -max bytes, and zero reads everything. Cut text gets ellipsis, if it
     * is not null, appended in head mode or prepended in tail mode. Bytes decode with the default
     * charset and the stream is closed in every case.
     */
    public static String readTextFile(File file, int max, String ellipsis) throws IOException {
        InputStream inputStream = new FileInputStream(file);
        try {
            long size = file.length();
            if (max > 0 || (size > 0 && max == 0)) {  // "head" mode: read the first N bytes
                if (size > 0 && (max == 0 || size < max)) max = (int) size;
                // The extra byte lets one read show that more than max bytes exist: a 10-byte file
                // with max 4 reads 5 and returns 4 bytes plus ellipsis, while a 3-byte file clamps
                // max to 3 and returns all of it.
                byte[] data = new byte[max + 1];
                int length = inputStream.read(data);
                if (length <= 0) return "";
                if (length <= max) return new String(data, 0, length);
                if (ellipsis == null) return new String(data, 0, max);
                return new String(data, 0, max) + ellipsis;
            } else if (max < 0) {  // "tail" mode: keep the last N
                int len;
                boolean rolled = false;
                byte[] last = null, data = null;
                // Two buffers of -max bytes swap roles each pass, last keeping the previous full
                // chunk while data takes the next; the loop ends on the first read that does not
                // fill data.
                do {
                    if (last != null) rolled = true;
                    byte[] tmp = last;
                    last = data;
                    data = tmp;
                    if (data == null) data = new byte[-max];
                    len = inputStream.read(data);
                } while (len == data.length);

                if (last == null && len <= 0) return "";
                if (last == null) return new String(data, 0, len);
                // Joins the partial final chunk onto the previous one to keep exactly -max bytes:
                // with max -4 and the text abcdefghij, last holds efgh and data holds ij, so last
                // becomes ghij.
                if (len > 0) {
                    rolled = true;
                    System.arraycopy(last, len, last, 0, last.length - len);
                    System.arraycopy(data, 0, last, last.length - len, len);
                }
                // rolled stays false for a file exactly one buffer long, so a 4-byte file with max
                // -4 comes back whole without ellipsis.
                if (ellipsis == null || !rolled) return new String(last);
                return ellipsis + new String(last);
            } else {  // "cat" mode: size unknown, read it all in streaming fashion
                // Reached only when max is 0 and the size reads as 0, so the length is not used;
                // reading goes on while each read fills the buffer.
                ByteArrayOutputStream contents = new ByteArrayOutputStream();
                int len;
                byte[] data = new byte[1024];
                do {
                    len = inputStream.read(data);
                    if (len > 0) contents.write(data, 0, len);
                } while (len == data.length);
                return contents.toString();
            }
        } finally {
            inputStream.close();
        }
    }

    /**
     * Reads to end of stream, decodes with the default charset and leaves the stream open for the
     * caller to close.
     */
    public static String readTextFile(InputStream inputStream) throws IOException {
        final ByteArrayOutputStream sbf = new ByteArrayOutputStream();
        final byte[] data = new byte[4096];
        while (true) {
            final int read = inputStream.read(data);
            if (read == -1) break;
            sbf.write(data, 0, read);
        }
        return sbf.toString();
    }

    /**
     * 覆盖本地的h5js
     */
    public static void copyH5ResourceFromAssets(WebResourceInfoBean infoBean) {
        LogUtil.e("copyH5ResourceFromAssets");
        // A failed asset copy stops here, leaving the resource dir and preferences unchanged.
        if (!copyAssetAndWrite("prod.zip")) {
            return;
        }
        String zipPath = new File(GSBaseApplication.getApplication().getCacheDir(), "prod.zip").getAbsolutePath();
        updateLocalH5Resource(zipPath, infoBean);
    }

    public static void updateLocalH5Resource(String zipPath, WebResourceInfoBean infoBean) {
        // Preferences change only after a successful unzip with a non-null bean, so a failed
        // extraction keeps the previously stored info.
        if (ZipUtil.upZipFile(zipPath, FileUtilsWrapper.getH5ResourceDir()) && infoBean != null) {
            SharedPreferenceUtil.setStringDataIntoSP("userInfo", "h5Info3.6.1", JSON.toJSONString(infoBean));
        }
    }

    /**
     * 覆盖本地的rn
     */
    public static void copyRnResourceFromAssets(WebResourceInfoBean infoBean) {
        LogUtil.e("copyRnResourceFromAssets");
        if (!copyAssetAndWrite("react.zip")) {
            return;
        }
        String zipPath = new File(GSBaseApplication.getApplication().getCacheDir(), "react.zip").getAbsolutePath();
        updateLocalRnResource(zipPath, infoBean);
    }

    public static void updateLocalRnResource(String zipPath, WebResourceInfoBean infoBean) {
        if (ZipUtil.upZipFile(zipPath, FileUtilsWrapper.getRnResourceDir()) && infoBean != null) {
            SharedPreferenceUtil.setStringDataIntoSP("userInfo", "rnInfo3.6.1", JSON.toJSONString(infoBean));
        }
    }

    /**
     * 拷贝assets中的文件
     */
    private static boolean copyAssetAndWrite(String filename) {
        return FileUtil.copyAssetAndWrite(filename);
    }

    /**
     * Any exception while checking, such as from a null path, reports false.
     */
    public static boolean fileIsExists(String strFile) {
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }

        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Deletes depth first, since a directory can be removed only when empty, so each parent is
     * deleted after its children. A missing path does nothing.
     */
    public static void deleteFile(File dirFile) {
        if (!dirFile.exists()) {
            return;
        }
        if (dirFile.isFile()) {
            if (dirFile.delete()) {
                return;
            }
        }
        if (dirFile.isDirectory()) {
            File[] childFile = dirFile.listFiles();
            // A null listing, returned when the directory cannot be read, is handled like an empty
            // one.
            if (childFile == null || childFile.length == 0) {
                dirFile.delete();
                return;
            }
            for (File file : childFile) {
                deleteFile(file);
            }
            dirFile.delete();
        }
    }
}
