/*
 * Extracts a zip archive into a folder. upZipFile checks its arguments and reads the entries one
 * at a time through a ZipInputStream. It refuses any entry whose canonical path lies outside the
 * target folder, creates folders as needed and writes file bytes through copy. Any failure, a
 * refused entry included, is logged and returned as false, and entries written before the failure
 * stay on disk.
 */
package com.solvadex.utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtil {

    /**
     * Unpacks the zip file into folderPath, creating folders as needed and overwriting files that
     * exist. An entry whose path would leave folderPath fails the whole call.
     *
     * @return true when every entry was written
     */
    public static boolean upZipFile(String zipPath, String folderPath) {
        if (zipPath == null || folderPath == null) {
            return false;
        }
        File zipFile = new File(zipPath);
        if (!zipFile.isFile()) {
            return false;
        }
        File folder = new File(folderPath);
        if (!folder.exists() && !folder.mkdirs()) {
            return false;
        }
        try (ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)))) {
            // The trailing separator makes the prefix test exact: with folder /data/out, an entry
            // that resolves to /data/outside/x would pass startsWith("/data/out") but fails
            // against "/data/out/".
            String folderCanonical = folder.getCanonicalPath() + File.separator;
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                File target = new File(folder, entry.getName());
                // Canonical paths resolve "..", so an entry named "../x" lands in the folder's
                // parent and throws here, ending the loop. An entry such as "./" that names the
                // folder itself also throws, because its canonical path lacks the trailing
                // separator.
                if (!target.getCanonicalPath().startsWith(folderCanonical)) {
                    throw new IOException("Zip entry outside target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    if (!target.isDirectory() && !target.mkdirs()) {
                        throw new IOException("Cannot create folder " + target);
                    }
                } else {
                    // Parent folders are made here as well, because an archive may list a file
                    // before its folder entry or without one.
                    File parent = target.getParentFile();
                    if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                        throw new IOException("Cannot create folder " + parent);
                    }
                    // FileOutputStream truncates a file that already exists. Only out is closed
                    // here; zis stays open for the next entry.
                    try (OutputStream out = new FileOutputStream(target)) {
                        copy(zis, out);
                    }
                }
                zis.closeEntry();
            }
            return true;
        } catch (IOException e) {
            LOGGER.log("ZipUtil", e);
            return false;
        }
    }

    /**
     * Reads until in reports end of stream, which on a ZipInputStream is the end of the current
     * entry, in reads of up to 8192 bytes.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
    }
}
