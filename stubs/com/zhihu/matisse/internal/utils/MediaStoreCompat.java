// Stand-in for Matisse 0.5.x (com.zhihu.matisse), not served by any registry here:
// only the members this app calls. Starts the camera (ACTION_IMAGE_CAPTURE) writing into a new file.
package com.zhihu.matisse.internal.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MediaStoreCompat {
    private static final String TAG = "MediaStoreCompat";

    private final Context context;
    private CaptureStrategy captureStrategy;
    private Uri currentPhotoUri;
    private String currentPhotoPath;

    public MediaStoreCompat(Activity activity) {
        this.context = activity.getApplicationContext();
    }

    public void setCaptureStrategy(CaptureStrategy strategy) {
        this.captureStrategy = strategy;
    }

    /**
     * Creates the photo file, then asks the camera to write into it; the result comes to
     * context's onActivityResult with requestCode. The file's Uri comes from the strategy's
     * FileProvider, or is a file:// Uri when that provider cannot serve the file.
     */
    public void dispatchCaptureIntent(Context context, int requestCode) {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File photoFile;
        try {
            photoFile = createImageFile();
        } catch (IOException e) {
            Log.e(TAG, "cannot create photo file", e);
            return;
        }
        currentPhotoPath = photoFile.getAbsolutePath();
        currentPhotoUri = uriFor(photoFile);
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, currentPhotoUri);
        captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (!(context instanceof Activity)) {
            Log.e(TAG, "dispatchCaptureIntent needs an Activity");
            return;
        }
        try {
            ((Activity) context).startActivityForResult(captureIntent, requestCode);
        } catch (ActivityNotFoundException | SecurityException e) {
            Log.e(TAG, "no camera app can take the photo", e);
        } catch (RuntimeException e) {
            // e.g. FileUriExposedException when a file:// Uri had to be used
            Log.e(TAG, "cannot start the camera", e);
        }
    }

    private Uri uriFor(File file) {
        if (captureStrategy != null && !TextUtils.isEmpty(captureStrategy.authority)) {
            try {
                return FileProvider.getUriForFile(context, captureStrategy.authority, file);
            } catch (IllegalArgumentException e) {
                Log.w(TAG, "FileProvider " + captureStrategy.authority + " cannot serve " + file, e);
            }
        }
        return Uri.fromFile(file);
    }

    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String fileName = String.format("JPEG_%s.jpg", timeStamp);
        File dir = null;
        if (captureStrategy != null && captureStrategy.isPublic) {
            dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        } else {
            dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }
        if (dir != null && captureStrategy != null && !TextUtils.isEmpty(captureStrategy.directory)) {
            dir = new File(dir, captureStrategy.directory);
        }
        // Matisse only creates the strategy's folder; this stub also falls back to the app's
        // external, then internal, Pictures folder when that one cannot be made or written, so the
        // photo can land outside the strategy's directory.
        if (dir == null || !(dir.isDirectory() || dir.mkdirs()) || !dir.canWrite()) {
            dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (dir == null || !(dir.isDirectory() || dir.mkdirs())) {
                dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
                if (!dir.isDirectory() && !dir.mkdirs()) {
                    throw new IOException("cannot create " + dir);
                }
            }
        }
        File file = new File(dir, fileName);
        if (!file.exists() && !file.createNewFile()) {
            throw new IOException("cannot create " + file);
        }
        return file;
    }

    public Uri getCurrentPhotoUri() {
        return currentPhotoUri;
    }

    public String getCurrentPhotoPath() {
        return currentPhotoPath;
    }
}
