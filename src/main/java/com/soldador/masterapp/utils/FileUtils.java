package com.soldador.masterapp.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.Utils;
import com.soldador.masterapp.mananger.Constants;
import com.solvadex.base.bean.WebResourceInfoBean;
import com.solvadex.base.log.LogUtil;
import com.solvadex.utils.SharedPreferenceUtil;
import com.solvadex.utils.ZipUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;

/**
 * Storage path helpers, and unpacking of the bundled H5 and RN zip assets into app-private files.
 */
public class FileUtils {
    /*
     * This constant is used to validate filenames before they can be included in data URIs. Only filenames that pass this regex should be UTF-8 percent-encoded and embedded in data URIs.
     */
    private static final Pattern SAFE_FILENAME_PATTERN = Pattern.compile("[\\w%+,./=_-]+");

    /*
     * der Speicherort der zu speichernden Dateien.
     * */
    public static String getSaveFileDir(Context context) {
        //首先判断是否有外置SD卡
        boolean isStorageAvailable = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (isStorageAvailable) {//挂载了内存卡
            // Each flag is true when the permission is NOT granted.
            boolean writePermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
            boolean readPermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
            boolean requestPermission = writePermission || readPermission;
            if (requestPermission) {
                // context must be an Activity or this cast throws. Returns null at once without
                // waiting for the grant, so callers must handle null.
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                return null;
            }

            // Falls back to the app's internal files directory when no external cache dir is available.
            if (getExtCacheDir(context) != null) {
                return getExtCacheDir(context);
            } else {
                return getFilesDir(context);
            }
        } else {
            /*
             * private：apk内部使用,数据库。preferen。缓存不需要对外提供读写的数据
             * */
            return getFilesDir(context);
        }
    }

    /**
     * Result is {dir}/beike/{sourceType}{fileName} with no separator between the last two, so
     * "pdf" + "a.pdf" gives beike/pdfa.pdf. Returns null if the beike directory cannot be created.
     */
    public static String getBeiKeSaveFilePath(Context context, String sourceType, String fileName) {
        // path : 源路径 + /beike/{sourceType}{fileName}
        String saveFilePath = getSaveFileDir(context) + File.separator + "beike" + File.separator + sourceType + fileName;
        // path : 源路径 + /beike
        File dstDir = new File(getSaveFileDir(context) + File.separator + "beike");
        if (!dstDir.exists()) {
            boolean result = dstDir.mkdirs();
            if (!result)
                return null;
        }
        return saveFilePath;
    }

    /**
     * 描述: 构建本地h5资源的本地保存路径
     */
    public static String getH5ResourceDir() {
        // path : data/data/{package_name}/files/JsBundle
        String h5ResPath = getFilesDir(Utils.getApp()) + File.separator + "JsBundle";
        File pathDir = new File(h5ResPath);
        if (!pathDir.exists()) {
            pathDir.mkdirs();
        }
        return h5ResPath;
    }

    /**
     * 描述: 构建本地RN资源的本地保存路径
     */
    public static String getRnResourceDir() {
        // path : data/data/{package_name}/files/react
        String rnResPath = getFilesDir(Utils.getApp()) + File.separator + "react";
        File pathDir = new File(rnResPath);
        if (!pathDir.exists()) {
            pathDir.mkdirs();
        }
        return rnResPath;
    }

    public static String getFilesDir(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    /*
     * file: Context.getExternalFilesDir() --> SDCard/Android/data/你的应用包名/files/目录，一般放一些长时间保存的数据
     * cache:Context.getExternalCacheDir() --> SDCard/Android/data/你的应用的包名/cache/目录，一般存放临时缓存数据
     */
    public static String getExtCacheDir(Context context) {
        /*
         * The returned path may change over time if the calling app is moved to an adopted storage device, so only relative paths should be persisted.
         * piath : sdcard/Android/data/{package_name}/cache
         * */
        File extCacheDir = context.getExternalCacheDir();
        if (extCacheDir != null) {
            return extCacheDir.getAbsolutePath();
        } else {
            return null;
        }
    }

    public static String getEnvDownloadCacheDir(Context context) {
        /*
         * Returns standard directory in which to place any downloaded data cache.
         * piath : /cache
         * */
        return Environment.getDownloadCacheDirectory().getAbsolutePath();
    }

    /**
     * Matches the whole path, not just the name; slashes and dots are allowed, so "a/b.txt"
     * passes, while spaces or non-ASCII characters fail.
     */
    public static boolean isFilenameSafe(File file) {
        // Note, we check whether it matches what's known to be safe,
        // rather than what's known to be unsafe. Non-ASCII, control
        // characters, etc. are all unsafe by default.
        return SAFE_FILENAME_PATTERN.matcher(file.getPath()).matches();
    }

    /**
     * Reads until end of stream; closing the stream is left to the caller.
     */
    public static String readTextFile(InputStream stream) throws IOException {
        ByteArrayOutputStream inputBytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int readsize;
        while ((readsize = stream.read(buffer)) != -1) {
            inputBytes.write(buffer, 0, readsize);
        }
        return inputBytes.toString();
    }

    /**
     * 描述: 从asset 中把js bundle解压到 data/data/{包名}/files/JsBundle目录下
     *      并记录相关版本信息到sp中，等用到的时候再取出来
     */
    public static void copyH5ResourceFromAssets(WebResourceInfoBean resourceInfo) {
        LogUtil.e("copyH5ResourceFromAssets");
        // Copies the asset to cacheDir/prod.zip, the same path unzipped on the next lines.
        if (!FileUtils.copyAssetAndWrite("prod.zip")) {
            return;
        }
        String localSaveZipPath = new File(Utils.getApp().getCacheDir(),"prod.zip").getAbsolutePath();
        updateLocalH5Resource(localSaveZipPath,resourceInfo);

    }

    /**
     * 描述: 更新本地 js bundle
     */
    public static void updateLocalH5Resource(String zipFile,WebResourceInfoBean resourceInfoBean) {
        // Version info is saved only after a successful unzip with non-null info, so a failed
        // unzip leaves the stored record unchanged.
        boolean result = ZipUtil.upZipFile(zipFile, getH5ResourceDir());
        if (!result || resourceInfoBean == null){
            return;
        }
        // 保存suffix信息
        String spJsBundleKeySuffix = "h5Info" + Constants.deviceInfoBean.getAppVersion();

        SharedPreferenceUtil.setStringDataIntoSP("userInfo",spJsBundleKeySuffix, JSON.toJSONString(resourceInfoBean));
    }

    /**
     * 描述: 从asset 中把react bundle解压到 data/data/{包名}/files/react目录下
     *      并记录相关版本信息到sp中，等用到的时候再取出来
     */
    public static void copyRnResourceFromAssets(WebResourceInfoBean rnInfoBean) {
        LogUtil.e("copyRnResourceFromAssets");
        if (!FileUtils.copyAssetAndWrite("react.zip")) {
            return;
        }
        String localSaveZipPath = new File(Utils.getApp().getCacheDir(), "react.zip").getAbsolutePath();
        updateLocalRnResource(localSaveZipPath,rnInfoBean);
    }

    /**
     * Same as updateLocalH5Resource, but for the react directory and the "rnInfo" key.
     */
    public static void updateLocalRnResource(String zipFile,WebResourceInfoBean rnInfo) {
        boolean result = ZipUtil.upZipFile(zipFile, getRnResourceDir());
        if (!result || rnInfo == null){
            return;
        }
        // 保存suffix信息
        String spRnBundleKeySuffix = "rnInfo" + Constants.deviceInfoBean.getAppVersion();
        SharedPreferenceUtil.setStringDataIntoSP("userInfo", spRnBundleKeySuffix, JSON.toJSONString(rnInfo));
    }

    /**
     * Copies an asset to cacheDir/{fileName}; returns true only after the whole asset was written
     * and flushed.
     */
    private static boolean copyAssetAndWrite(String fileName) {
        InputStream is = null;
        FileOutputStream fos = null;
        boolean success = false;
        try {
            File cacheDir = Utils.getApp().getCacheDir();
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            File outFile = new File(cacheDir, fileName);
            if (!outFile.exists()) {
                boolean res = outFile.createNewFile();
                if (!res) {
                    return false;
                }
            }
            is = Utils.getApp().getAssets().open(fileName);
            // FileOutputStream truncates an existing file, so an older copy is overwritten from
            // the start.
            fos = new FileOutputStream(outFile);
            byte[] buffer = new byte[1024];
            int byteCount = 0;
            while ((byteCount = is.read(buffer)) != -1) {
                fos.write(buffer, 0, byteCount);
            }
            fos.flush();
            success = true;
        } catch (IOException e) {
            // copy failed, success stays false
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException ignored) {
            }
        }
        return success;
    }
}
