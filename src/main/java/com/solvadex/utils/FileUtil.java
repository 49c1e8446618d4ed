package com.solvadex.utils;

import android.content.Context;
import android.net.Uri;

import com.solvadex.base.GSBaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Where downloaded and unpacked web resources live, and file copy helpers. The H5 bundle is
 * unpacked into files/JsBundle and the React Native bundle into files/react. The copy and read
 * methods close the input stream they are given.
 */
public class FileUtil {

    /**
     * Name of the last path segment of url (query and fragment dropped). With bidingSource the
     * extensions are dropped too, so "https://h/a/taskdetails.web.js" gives "taskdetails", a
     * prefix that ties a generated file to its page.
     */
    public static String getNameFromUrl(String url, boolean bidingSource) {
        if (url == null) {
            return "";
        }
        String name = Uri.parse(url).getLastPathSegment();
        if (name == null) {
            name = url.substring(url.lastIndexOf('/') + 1);
        }
        if (bidingSource) {
            int dot = name.indexOf('.');
            if (dot > 0) {
                name = name.substring(0, dot);
            }
        }
        return name;
    }

    /**
     * The app's external cache folder, or its internal files folder when there is no external
     * storage.
     */
    public static String getSaveFileDir(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Path of a file of the unpacked H5 bundle.
     */
    public static String getJsBundleSaveFilePath(String fileName) {
        return getH5ResourceDir() + File.separator + fileName;
    }

    /**
     * files/JsBundle, created when missing.
     */
    public static String getH5ResourceDir() {
        return getFilesSubDir("JsBundle");
    }

    /**
     * files/react, created when missing.
     */
    public static String getRnResourceDir() {
        return getFilesSubDir("react");
    }

    private static String getFilesSubDir(String name) {
        File dir = new File(GSBaseApplication.getApplication().getFilesDir(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static boolean copyFile(File src, File dest) {
        try {
            return copyToFile(new FileInputStream(src), dest);
        } catch (IOException e) {
            LOGGER.log("FileUtil", e);
            return false;
        }
    }

    /**
     * Writes the whole stream to destFile, replacing it.
     */
    public static boolean copyToFile(InputStream inputStream, File destFile) {
        try (InputStream in = inputStream; OutputStream out = openForWrite(destFile)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return true;
        } catch (IOException e) {
            LOGGER.log("FileUtil", e);
            return false;
        }
    }

    /**
     * Writes an HTML page from a template: the template text with {{jsBundleUrl}}, {{params}},
     * {{fileName}} and {{commonUrl}} replaced by the given values, and each {{key}} of
     * extraValues (may be null) by its value.
     */
    public static boolean writeFromTemplate(InputStream template, File destFile, String jsBundleUrl, String params,
                                      String fileName, String commonUrl, Map<String, String> extraValues) {
        try {
            String html = readTextFile(template)
                    .replace("{{jsBundleUrl}}", String.valueOf(jsBundleUrl))
                    .replace("{{params}}", String.valueOf(params))
                    .replace("{{fileName}}", String.valueOf(fileName))
                    .replace("{{commonUrl}}", String.valueOf(commonUrl));
            if (extraValues != null) {
                for (Map.Entry<String, String> entry : extraValues.entrySet()) {
                    html = html.replace("{{" + entry.getKey() + "}}", String.valueOf(entry.getValue()));
                }
            }
            return writeToFile(html, destFile);
        } catch (IOException e) {
            LOGGER.log("FileUtil", e);
            return false;
        }
    }

    /**
     * Copies the asset of that name to the application's cache folder under the same name.
     */
    public static boolean copyAssetAndWrite(String fileName) {
        Context context = GSBaseApplication.getApplication();
        try {
            return copyToFile(context.getAssets().open(fileName), new File(context.getCacheDir(), fileName));
        } catch (IOException e) {
            LOGGER.log("FileUtil", e);
            return false;
        }
    }

    /**
     * Writes content as UTF-8 to file, replacing it.
     */
    public static boolean writeToFile(String content, File file) {
        try (OutputStream out = openForWrite(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            LOGGER.log("FileUtil", e);
            return false;
        }
    }

    /**
     * The whole stream as UTF-8 text.
     */
    public static String readTextFile(InputStream inputStream) throws IOException {
        try (InputStream in = inputStream) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    private static OutputStream openForWrite(File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("Cannot create folder " + parent);
        }
        return new FileOutputStream(file);
    }
}
