// Stand-in for Matisse 0.5.x (com.zhihu.matisse), not served by any registry here: only the members this
// app calls. The options are kept; forResult opens the system picker instead of Matisse's own screen.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.MediaStore;
import android.util.Log;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.listener.OnSelectedListener;

import java.util.Set;

public final class SelectionCreator {
    private final Matisse matisse;
    private final Set<MimeType> mimeTypes;
    private final boolean mediaTypeExclusive;
    /**
     * Apart from maxSelectable and the MIME types, these options are only stored: the system
     * picker applies no theme, counter, thumbnail, image engine or original-size limit as
     * Matisse's own screen does.
     */
    private boolean showSingleMediaType;
    private boolean thumbnail;
    private int themeId;
    private boolean countable;
    private int maxSelectable = 1;
    private boolean originalEnable;
    private int maxOriginalSize;
    private boolean autoHideToolbar;
    private ImageEngine imageEngine;
    OnSelectedListener onSelectedListener;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        this.matisse = matisse;
        this.mimeTypes = mimeTypes;
        this.mediaTypeExclusive = mediaTypeExclusive;
    }

    public SelectionCreator showSingleMediaType(boolean showSingleMediaType) {
        this.showSingleMediaType = showSingleMediaType;
        return this;
    }

    public SelectionCreator isThumbnail(boolean thumbnail) {
        this.thumbnail = thumbnail;
        return this;
    }

    public SelectionCreator theme(int themeId) {
        this.themeId = themeId;
        return this;
    }

    public SelectionCreator countable(boolean countable) {
        this.countable = countable;
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        if (maxSelectable < 1) {
            throw new IllegalArgumentException("maxSelectable must be greater than or equal to one");
        }
        this.maxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator originalEnable(boolean enable) {
        this.originalEnable = enable;
        return this;
    }

    public SelectionCreator maxOriginalSize(int size) {
        this.maxOriginalSize = size;
        return this;
    }

    public SelectionCreator autoHideToolbarOnSingleTap(boolean enable) {
        this.autoHideToolbar = enable;
        return this;
    }

    public SelectionCreator setOnSelectedListener(OnSelectedListener listener) {
        this.onSelectedListener = listener;
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        this.imageEngine = imageEngine;
        return this;
    }

    /** Opens the system picker; the picked items come to the activity's onActivityResult with requestCode. */
    public void forResult(int requestCode) {
        Activity activity = matisse.getActivity();
        if (activity == null) {
            return;
        }
        boolean allImages = !mimeTypes.isEmpty();
        for (MimeType type : mimeTypes) {
            allImages &= type.getMimeTypeName().startsWith("image/");
        }
        String[] names = new String[mimeTypes.size()];
        int i = 0;
        for (MimeType type : mimeTypes) {
            names[i++] = type.getMimeTypeName();
        }
        Intent intent;
        if (allImages) {
            intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
        }
        intent.putExtra(Intent.EXTRA_MIME_TYPES, names);
        // maxSelectable only switches multiple selection on or off; unlike Matisse, the system
        // picker does not stop at the limit, so more items than maxSelectable can come back.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
        Matisse.pending = this;
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            // fall back to the document picker
            Intent fallback = new Intent(Intent.ACTION_GET_CONTENT);
            fallback.addCategory(Intent.CATEGORY_OPENABLE);
            fallback.setType(allImages ? "image/*" : "*/*");
            fallback.putExtra(Intent.EXTRA_MIME_TYPES, names);
            fallback.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
            try {
                activity.startActivityForResult(fallback, requestCode);
            } catch (ActivityNotFoundException e2) {
                Matisse.pending = null;
                Log.e("Matisse", "no app can pick " + mimeTypes, e2);
            }
        }
    }
}
