/*
 * Maps an extension string to a FileType by scanning each enum constant's extension list in
 * declaration order, and each constant carries the drawable shown for it. Input is trimmed and
 * lowercased before matching, and anything unmatched, including null or empty input, comes back as
 * OTHER.
 */
package com.soldador.masterapp.utils;

import androidx.annotation.DrawableRes;

import com.soldador.masterapp.R;

import java.util.Locale;

/**
 * Kind of a file (document, media, archive ...) by its extension, with the icon shown for it.
 */
public class FileTypeUtils {

    public enum FileType {
        PDF(R.drawable.ic_file_pdf, "pdf"),
        WORD(R.drawable.ic_file_word, "doc", "docx", "wps", "rtf"),
        EXCEL(R.drawable.ic_file_excel, "xls", "xlsx", "csv", "et"),
        PPT(R.drawable.ic_file_ppt, "ppt", "pptx", "pps", "ppsx", "dps", "key"),
        VIDEO(R.drawable.ic_file_video, "mp4", "mov", "avi", "wmv", "flv", "mkv", "m4v", "3gp", "rmvb"),
        AUDIO(R.drawable.ic_file_audio, "mp3", "wav", "aac", "m4a", "amr", "ogg", "flac", "wma"),
        IMAGE(R.drawable.ic_file_image, "jpg", "jpeg", "png", "gif", "bmp", "webp", "heic"),
        ZIP(R.drawable.ic_file_zip, "zip", "rar", "7z", "tar", "gz"),
        TEXT(R.drawable.ic_file_text, "txt", "md", "log"),
        /**
         * OTHER has no extensions, so the loop never matches it; it is only reached through the
         * fallback return.
         */
        OTHER(R.drawable.ic_file_other);

        private final int icon;
        private final String[] extensions;

        FileType(@DrawableRes int icon, String... extensions) {
            this.icon = icon;
            this.extensions = extensions;
        }

        @DrawableRes
        public int getIcon() {
            return icon;
        }
    }

    private FileTypeUtils() {
    }

    /**
     * The type for a file extension without the dot ("pdf", "DOCX" ...); OTHER for unknown ones.
     */
    public static FileType getFileType(String extension) {
        // Locale.ROOT keeps the lowercasing independent of the device language; " DOCX " becomes
        // "docx" and maps to WORD, while null becomes "", which matches nothing.
        String ext = extension == null ? "" : extension.trim().toLowerCase(Locale.ROOT);
        for (FileType type : FileType.values()) {
            for (String known : type.extensions) {
                // The first constant holding the extension wins, so an extension listed twice
                // would resolve to the earlier type.
                if (known.equals(ext)) {
                    return type;
                }
            }
        }
        return FileType.OTHER;
    }
}
