/*
 * Installs bundled or downloaded H5 and RN resource archives by unzipping them into their resource
 * directories and recording which version is installed. The copy methods first copy an archive
 * from assets into the app cache directory and then call the matching update method. After a
 * successful unzip, each update method posts an UpdateEventBean (2 for H5, 1 for RN), stores the
 * version info in GSBaseConstants and saves it as JSON in the userInfo shared preferences. The
 * preference key includes the app version. The version info comes either from the caller's bean or
 * from the archive's own version.json.
 */
package com.solvadex.utils.update;

import com.alibaba.fastjson.JSON;
import com.solvadex.base.GSBaseApplication;
import com.solvadex.base.GSBaseConstants;
import com.solvadex.base.bean.WebResourceInfoBean;
import com.solvadex.base.log.LogUtil;
import com.solvadex.utils.FileUtil;
import com.solvadex.utils.LOGGER;
import com.solvadex.utils.SharedPreferenceUtil;
import com.solvadex.utils.ZipUtil;
import com.solvadex.utils.update.bean.UpdateEventBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

/**
 * 升级文件检查模块
 */
public class UpdateFileUtil {

    /**
     * 版本文件名
     */
    private static final String VERSION_FILE_NAME = "version.json";

    /**
     * 从assets获取H5资源
     */
    public static boolean copyH5ResourceFromAssets(WebResourceInfoBean h5InfoBean) {
        LogUtil.e("copyH5ResourceFromAssets");
        // Expects the copy to land in the cache directory under the same file name, because the
        // next line reads it from there.
        boolean writeResult = FileUtil.copyAssetAndWrite("prod.zip");
        if (writeResult) {
            File webResourceFile = new File(GSBaseApplication.getApplication().getCacheDir(), "prod.zip");
            LogUtil.i("开始检查-->：" + webResourceFile.getAbsolutePath());
            // Without a bean, the version is read from version.json inside the archive; with one,
            // the given bean is used as is for the version record.
            if (h5InfoBean == null) {
                return updateLocalH5Resource(webResourceFile.getAbsolutePath());
            } else {
                return updateLocalH5Resource(webResourceFile.getAbsolutePath(), h5InfoBean);
            }
        }
        return false;
    }

    /**
     * 从assets获取RN资源
     */
    public static boolean copyRnResourceFromAssets(WebResourceInfoBean h5InfoBean) {
        LogUtil.e("copyRnResourceFromAssets");
        boolean writeResult = FileUtil.copyAssetAndWrite("react.zip");
        if (writeResult) {
            File webResourceFile = new File(GSBaseApplication.getApplication().getCacheDir(), "react.zip");
            LogUtil.i("开始检查：" + webResourceFile.getAbsolutePath());
            if (h5InfoBean == null) {
                return updateLocalRnResource(webResourceFile.getAbsolutePath());
            } else {
                return updateLocalRnResource(webResourceFile.getAbsolutePath(), h5InfoBean);
            }
        }
        return false;
    }

    /**
     * 解压并更新本地H5资源
     */
    public static boolean updateLocalH5Resource(String newH5FilePath, WebResourceInfoBean h5InfoBean) {
        // Unzips into the H5 resource directory. A failed unzip returns false and leaves the
        // constants and preferences untouched.
        boolean result = ZipUtil.upZipFile(newH5FilePath, FileUtil.getH5ResourceDir());
        if (!result) {
            return false;
        } else {
            // Returns false for a null bean even though the files were already unzipped, so the
            // caller sees false while the new files stay on disk.
            if (h5InfoBean != null) {
                LogUtil.i("开始检查-->h5更新完成");
                // The event is posted before GSBaseConstants.h5InfoBean is replaced.
                EventBus.getDefault().post(new UpdateEventBean(2));
                GSBaseConstants.h5InfoBean = h5InfoBean;
                // The key is h5Info_ followed by the app version, so for app version V it is
                // h5Info_V and each app version keeps its own record.
                SharedPreferenceUtil.setStringDataIntoSP("userInfo",
                        "h5Info_" + GSBaseConstants.deviceInfoBean.getAppVersion(), JSON.toJSONString(h5InfoBean));
                return true;
            }
            return false;
        }
    }

    /**
     * 解压并更新本地H5资源
     */
    public static boolean updateLocalH5Resource(String newH5FilePath) {
        boolean result = ZipUtil.upZipFile(newH5FilePath, FileUtil.getH5ResourceDir());
        if (!result) {
            return false;
        } else {
            LogUtil.i("开始检查-->h5解压完成");
            EventBus.getDefault().post(new UpdateEventBean(2));
            //解压完成-更新GSBaseConstants中的h5InfoBean
            File versionFile = new File(FileUtil.getH5ResourceDir(), VERSION_FILE_NAME);
            try {
                // Version info comes from the version.json that the archive unpacked at the top of
                // the H5 directory.
                String h5InfoJSONString = FileUtil.readTextFile(new FileInputStream(versionFile));
                GSBaseConstants.h5InfoBean = JSON.parseObject(h5InfoJSONString, WebResourceInfoBean.class);
                LogUtil.i("开始检查-->读取本地h5 version" + h5InfoJSONString);
            } catch (IOException e) {
                LOGGER.log("", e);
                WebResourceInfoBean tempBean = new WebResourceInfoBean();
                tempBean.version = "1.0.0";
                // Serialising and parsing again yields a fresh bean built the same way as one read
                // from version.json.
                GSBaseConstants.h5InfoBean = JSON.parseObject(JSON.toJSONString(tempBean), WebResourceInfoBean.class);
            }
            // Whichever bean was chosen, read from the file or the fallback, is saved, so the
            // stored record matches GSBaseConstants.h5InfoBean after this call.
            SharedPreferenceUtil.setStringDataIntoSP("userInfo",
                    "h5Info_" + GSBaseConstants.deviceInfoBean.getAppVersion(), JSON
                            .toJSONString
                                    (GSBaseConstants.h5InfoBean));
            return true;
        }
    }

    /**
     * RN更新
     */
    public static boolean updateLocalRnResource(String newRnFilePath, WebResourceInfoBean rnInfoBean) {
        // RN counterpart of the H5 update: the same steps with the RN directory, event code 1 and
        // the rnInfo_ key prefix.
        boolean result = ZipUtil.upZipFile(newRnFilePath, FileUtil.getRnResourceDir());
        if (!result) {
            return false;
        } else {
            if (rnInfoBean != null) {
                LogUtil.i("开始检查-->rn更新完成");
                EventBus.getDefault().post(new UpdateEventBean(1));
                GSBaseConstants.rnInfoBean = rnInfoBean;
                SharedPreferenceUtil.setStringDataIntoSP("userInfo", "rnInfo_"
                        + GSBaseConstants.deviceInfoBean.getAppVersion(), JSON.toJSONString(rnInfoBean));
                return true;
            }
            // As on the H5 side, a null bean returns false after the unzip has already written the
            // files.
            return false;
        }
    }

    /**
     * RN更新
     */
    public static boolean updateLocalRnResource(String newRnFilePath) {
        boolean result = ZipUtil.upZipFile(newRnFilePath, FileUtil.getRnResourceDir());
        if (!result) {
            return false;
        } else {
            LogUtil.i("开始检查-->rn更新完成");
            EventBus.getDefault().post(new UpdateEventBean(1));
            //解压完成-更新GSBaseConstants中的rnInfoBean
            File versionFile = new File(FileUtil.getRnResourceDir(), VERSION_FILE_NAME);
            try {
                String rnInfoJSONString = FileUtil.readTextFile(new FileInputStream(versionFile));
                GSBaseConstants.rnInfoBean = JSON.parseObject(rnInfoJSONString, WebResourceInfoBean.class);
                LogUtil.i("开始检查-->读取本地rn version" + rnInfoJSONString);
            } catch (IOException e) {
                LOGGER.log("", e);
                WebResourceInfoBean tempBean = new WebResourceInfoBean();
                tempBean.version = "1.0.0";
                GSBaseConstants.rnInfoBean = JSON.parseObject(JSON.toJSONString(tempBean), WebResourceInfoBean.class);
            }
            SharedPreferenceUtil.setStringDataIntoSP("userInfo", "rnInfo_"
                    + GSBaseConstants.deviceInfoBean.getAppVersion(), JSON.toJSONString(GSBaseConstants.rnInfoBean));
            // Returns true on any successful unzip, whether the version came from the file or the
            // fallback.
            return true;
        }
    }

}
