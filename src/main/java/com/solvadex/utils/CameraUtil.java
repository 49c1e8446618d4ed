package com.solvadex.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.solvadex.base.GSBaseApplication;

import java.io.File;
import java.io.IOException;

public class CameraUtil {

    /**
     * A new empty .jpg in the app's external cache folder (the internal one when there is no
     * external storage).
     */
    public static File createTempFile() throws IOException {
        File dir = GSBaseApplication.getApplication().getExternalCacheDir();
        if (dir == null) {
            dir = GSBaseApplication.getApplication().getCacheDir();
        }
        return File.createTempFile("IMG_" + System.currentTimeMillis(), ".jpg", dir);
    }

    /**
     * Opens the camera app to take a picture into outputFile; the result comes back to activity
     * under requestCode. The file is shared through the FileProvider whose authority is the
     * package name followed by ".fileprovider".
     */
    public static void openCamera(Activity activity, int requestCode, File outputFile) {
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", outputFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }
}
