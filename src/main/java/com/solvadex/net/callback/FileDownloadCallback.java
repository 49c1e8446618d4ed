package com.solvadex.net.callback;

import android.os.Environment;
import android.text.TextUtils;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * Downloads the response body into a file under the external storage folder getSavePath(). The
 * file name is the one given to setSavePath, else the last segment of the url.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class FileDownloadCallback extends AbsCallback {

    private static final String SAVE_PATH = Environment.DIRECTORY_DOWNLOADS + File.separator;

    private String mFileName;

    /**
     * Folder of the downloads, relative to the external storage root, ending with a separator.
     */
    public static String getSavePath() {
        return SAVE_PATH;
    }

    /**
     * Name of the file to write inside getSavePath().
     */
    public void setSavePath(String fileName) {
        mFileName = fileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("HTTP " + response.code() + " " + response.message());
        }
        String fileName = mFileName;
        if (TextUtils.isEmpty(fileName)) {
            List<String> segments = response.request().url().pathSegments();
            fileName = segments.isEmpty() ? "download" : new File(segments.get(segments.size() - 1)).getName();
            if (TextUtils.isEmpty(fileName) || ".".equals(fileName) || "..".equals(fileName)) {
                fileName = "download";
            }
        }
        File file = new File(Environment.getExternalStorageDirectory(), SAVE_PATH + fileName);
        File dir = file.getParentFile();
        // Two downloads may create the folder at once: only a folder that still is not there fails.
        if (dir != null && !dir.mkdirs() && !dir.isDirectory()) {
            response.close();
            throw new IOException("Cannot create folder " + dir);
        }
        ResponseBody body = response.body();
        if (body == null) {
            throw new IOException("Empty response body");
        }
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            out.flush();
        }
        return file;
    }

    @Override
    public void downloadProgress(Progress progress) {
        onDownloadProcess(progress.fraction);
    }

    @Override
    public void onSuccess(Response response) {
        onResponseSuccess(response, response.code(), (File) response.body());
    }

    @Override
    public void onError(Response response) {
        super.onError(response);
        String message = response.message();
        if (response.getException() != null) {
            message = response.getException().getMessage();
        }
        onResponseError(response, response.code(), message);
    }

    /**
     * @param process downloaded fraction, 0 to 1 (0 while the length is unknown)
     */
    public abstract void onDownloadProcess(float process);

    public abstract void onResponseSuccess(Response<File> response, int code, File file);

    public abstract void onResponseError(Response<File> response, int code, String errorMsg);
}
