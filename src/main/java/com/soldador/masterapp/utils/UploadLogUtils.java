package com.soldador.masterapp.utils;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.dalnora.axxlog.AXXLog;
import com.dalnora.axxlog.urlhttp.CallBackUtil;
import com.dalnora.axxlog.urlhttp.RealResponse;
import com.dalnora.builder.GSConstants;
import com.dianping.logan.SendLogRunnable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Uploads the app's log file (AXXLog / Logan) so that support can read it.
 */
public class UploadLogUtils {

    private static final String TAG = "UploadLogUtils";
    private static final String BUSINESS_KEY = "SCHOOL";

    private UploadLogUtils() {
    }

    /**
     * Uploads today's log file (AXXLog.sendALog) and then reports it with the address the upload
     * returned (AXXLog.uploadToAMC). Does nothing until the log parameters are set
     * (Builder.apply()), as the report is made of them.
     */
    public static void sendLog() {
        if (GSConstants.Companion.getP() == null) {
            return;
        }
        AXXLog.INSTANCE.sendLog(new SendLogRunnable() {
            @Override
            public void sendLog(final File logFile) {
                AXXLog.INSTANCE.sendALog(logFile, new CallBackUtil<String>() {
                    @Override
                    public String onParseResponse(RealResponse response) {
                        try (InputStream in = response.getInputStream()) {
                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            byte[] buffer = new byte[4096];
                            int read;
                            while ((read = in.read(buffer)) != -1) {
                                out.write(buffer, 0, read);
                            }
                            // The answer is the app's envelope; its body is the stored file's address.
                            return JSON.parseObject(new String(out.toByteArray(), StandardCharsets.UTF_8)).getString("body");
                        } catch (IOException | RuntimeException e) {
                            return null;
                        }
                    }

                    @Override
                    public void onFailure(int code, String errorMessage) {
                        Log.w(TAG, "log upload failed: " + code + " " + errorMessage);
                        finish();
                    }

                    @Override
                    public void onResponse(String url) {
                        if (!TextUtils.isEmpty(url)) {
                            AXXLog.INSTANCE.uploadToAMC(false, logFile.getName(), BUSINESS_KEY, logFile, url);
                        }
                        finish();
                    }
                });
            }
        });
    }
}
