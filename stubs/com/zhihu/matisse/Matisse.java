// Stand-in for Matisse 0.5.x (com.zhihu.matisse), not served by any registry here: only the members this
// app calls. Picks through the system picker and reads the picked Uris and file paths back from the result.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {
    private static Context appContext;
    /** The last picker opened; its listener is told the picked items when the result is read. */
    static SelectionCreator pending;

    private final WeakReference<Activity> activity;

    private Matisse(Activity activity) {
        this.activity = new WeakReference<>(activity);
        if (activity != null) {
            appContext = activity.getApplicationContext();
        }
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        return new SelectionCreator(this, mimeTypes, mediaTypeExclusive);
    }

    Activity getActivity() {
        return activity.get();
    }

    /** The picked Uris (clip data, else data); empty for no data. */
    public static List<Uri> obtainResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data == null) {
            return uris;
        }
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                Uri uri = clip.getItemAt(i).getUri();
                if (uri != null) {
                    uris.add(uri);
                }
            }
        }
        if (uris.isEmpty() && data.getData() != null) {
            uris.add(data.getData());
        }
        // Matisse calls this listener from its own screen each time the selection changes; this
        // stub calls it once, here, and only when obtainResult reads the result, so
        // obtainPathResult alone never triggers it.
        SelectionCreator creator = pending;
        if (creator != null) {
            pending = null;
            if (creator.onSelectedListener != null) {
                creator.onSelectedListener.onSelected(new ArrayList<>(uris), pathsOf(uris));
            }
        }
        return uris;
    }

    /** The file paths of the picked items, in the same order; "" where a Uri has no file path. */
    public static List<String> obtainPathResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    if (clip.getItemAt(i).getUri() != null) {
                        uris.add(clip.getItemAt(i).getUri());
                    }
                }
            }
            if (uris.isEmpty() && data.getData() != null) {
                uris.add(data.getData());
            }
        }
        return pathsOf(uris);
    }

    private static List<String> pathsOf(List<Uri> uris) {
        List<String> paths = new ArrayList<>();
        for (Uri uri : uris) {
            String path = pathOf(uri);
            paths.add(path == null ? "" : path);
        }
        return paths;
    }

    /**
     * Matisse returns the paths its own screen recorded; this stub instead looks each one up
     * through the provider's _data column, which can fail where Matisse would still have a path.
     */
    private static String pathOf(Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()) || appContext == null) {
            return null;
        }
        String path = queryData(uri, null, null);
        if (path == null && DocumentsContract.isDocumentUri(appContext, uri)
                && "com.android.providers.media.documents".equals(uri.getAuthority())) {
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            if (split.length == 2) {
                Uri base;
                if ("image".equals(split[0])) {
                    base = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    base = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else {
                    base = MediaStore.Files.getContentUri("external");
                }
                path = queryData(base, MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
            }
        }
        return path;
    }

    @SuppressWarnings("deprecation")
    private static String queryData(Uri uri, String selection, String[] args) {
        try (Cursor cursor = appContext.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, selection, args, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                return index >= 0 ? cursor.getString(index) : null;
            }
        } catch (RuntimeException ignored) {
            // provider without a _data column or without access
        }
        return null;
    }
}
