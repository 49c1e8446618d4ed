/*
 * Holds the React Native entry component name and builds the full bundle path inside the RN
 * resource directory.
 */
package com.soldador.masterapp.utils.rn;

import com.soldador.masterapp.utils.FileUtils;

import java.io.File;

public class ReactConfig {
    public static final String mainComponentName = "index";
    /**
     * RN bundle 文件名
     */
    public static final String BUNDLE_FILE = "index.android.bundle";


    /**
     * RN bundle 文件的完整路径
     */
    public static String getJsBundleFile() {
        // The path is the resource directory, the platform separator and the fixed bundle name.
        return FileUtils.getRnResourceDir() + File.separator+"index.android.bundle";
    }

    public static String getMainComponentName() {
        return mainComponentName;
    }
}
