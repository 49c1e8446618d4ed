/*
 * Shows a JS bundle page in a WebView, downloading the bundle first when no local copy exists. For
 * URLs containing .web.js it fills the staticHtml.html asset template with the script location,
 * user params and common path. It then writes the result to the files dir and loads that file.
 * Other URLs are loaded directly once the bundle file is present. The script source and the
 * download URL both switch to a mock H5 server address when the mock flag in MockViewModel is set.
 */
package com.soldador.masterapp.utils.weex;

import android.content.Context;
import android.webkit.WebView;

import com.fenmezo.mocktools.MockViewModel;
import com.soldador.masterapp.mananger.Constants;
import com.soldador.masterapp.mananger.ConstantsH5;
import com.solvadex.utils.FileUtil;
import com.solvadex.utils.net.MyOkHttpUtil;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RenderHtmlUtil {
    private RenderHtmlUtil() {
    }

    /**
     * 生成h5
     */
    public static void generateHtml(final String h5Url, final Context context, String userInfoJson, final WebView webView) {
        File file;
        try {
            // fileName is the text after the last slash, so a/b/page.web.js gives page.web.js; the
            // bundle is cached locally under that name.
            int startPath = h5Url.lastIndexOf('/');
            final String fileName = h5Url.substring(startPath + 1);
            if (h5Url.contains(".web.js")) {
                String htmlPath = FileUtilsWrapper.getNameFromUrl(h5Url, true) + "staticHtml.html";
                final File filesDir = context.getFilesDir();
                final String localJsBundleFile = FileUtilsWrapper.getJsBundleSaveFilePath(context, fileName);
                final InputStream ins = context.getAssets().open("staticHtml.html");
                final String params = addUserInfoParams(userInfoJson);
                // The template is rewritten on every call. With the mock flag set, the script
                // points at the mock server plus fileName; otherwise it points at the local bundle
                // file URL.
                if(MockViewModel.INSTANCE.getIsh5ServerIp().getValue()) {
                    FileUtilsWrapper.writeFromTemplate(ins, new File(filesDir, htmlPath), MockViewModel.INSTANCE.getH5ServerIp().getValue() + fileName, params, fileName, "file://" + ConstantsH5.commonFilePath);
                }
                else {
                    FileUtilsWrapper.writeFromTemplate(ins, new File(filesDir, htmlPath), "file://" + localJsBundleFile, params, fileName, "file://" + ConstantsH5.commonFilePath);
                }
                file = new File(localJsBundleFile);
                // A cached bundle loads at once. Otherwise the page loads only after the
                // downloaded body is written to the bundle path, and a failed or unsuccessful
                // request only logs, leaving the WebView as it was.
                if (file.exists()) {
                    webView.loadUrl("file://" + filesDir + "/" + htmlPath);
                } else {
                    MyOkHttpUtil.requestPOST(getUrl(h5Url), null, new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            Logger.t("rmweex").e(e, "bundle download failed: " + h5Url);
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            try {
                                if (!response.isSuccessful()) {
                                    Logger.t("rmweex").e("bundle download failed: " + response.code());
                                    response.close();
                                    return;
                                }
                                // The body string is re-encoded with the default charset and
                                // decoded as UTF-8 before being written.
                                String jsBundle = new String(response.body().string().getBytes(), "utf-8");
                                FileUtil.writeToFile(jsBundle, file);
                                webView.loadUrl("file://" + filesDir + "/" + htmlPath);
                            } catch (UnsupportedEncodingException e) {
                                Logger.t("rmweex").d("context", e);
                            }
                        }
                    });
                }
            } else {
                // Non-template URLs need only the bundle file to exist before h5Url itself is
                // loaded.
                String localFile = FileUtilsWrapper.getJsBundleSaveFilePath(context, fileName);
                file = new File(localFile);
                if (file.exists()) {
                    FileUtilsWrapper.readTextFile(file, 0, null);
                    webView.loadUrl(h5Url);
                } else {
                    MyOkHttpUtil.requestPOST(getUrl(h5Url), null, new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            Logger.t("rmweex").e(e, "bundle download failed: " + h5Url);
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            try {
                                if (!response.isSuccessful()) {
                                    Logger.t("rmweex").e("bundle download failed: " + response.code());
                                    response.close();
                                    return;
                                }
                                String jsBundle = new String(response.body().string().getBytes(), "utf-8");
                                FileUtil.writeToFile(jsBundle, file);
                                webView.loadUrl(h5Url);
                            } catch (UnsupportedEncodingException e) {
                                Logger.t("rmweex").e("context", e);
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            // Any exception during setup, such as a missing asset, is logged and nothing is
            // loaded.
            Logger.t("rmweex").e(e.getMessage());
        }
    }


    /**
     * With the mock flag set, prefixes the mock server value to url, so a mock value P and url u
     * give Pu; otherwise returns url unchanged.
     */
    public static String getUrl(String url) {
        return MockViewModel.INSTANCE.getIsh5ServerIp().getValue()
                ? MockViewModel.INSTANCE.getH5ServerIp().getValue() + url
                : url;
    }

    /**
     * 添加额外参数
     */
    public static String addUserInfoParams(String jsonParams) {
        // Parses the caller's JSON and adds deviceId, so {"uid":1} becomes
        // {"uid":1,"deviceId":...}. Unparsable JSON yields an empty string, which the template
        // then receives as params.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonParams);
            jsonObject.put("deviceId", Constants.deviceInfoBean.getDeviceId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject == null ? "" : jsonObject.toString();
    }
}
