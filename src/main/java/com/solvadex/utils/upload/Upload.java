package com.solvadex.utils.upload;

/**
 * Holds the process-wide upload configuration.
 */
public class Upload {

    private static UploadConfig sConfig;

    public static void initialize(UploadConfig config) {
        sConfig = config;
    }
}
