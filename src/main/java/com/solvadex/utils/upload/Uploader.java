package com.solvadex.utils.upload;

/**
 * A way of uploading files, registered through UploadConfig.
 */
public interface Uploader {
}
