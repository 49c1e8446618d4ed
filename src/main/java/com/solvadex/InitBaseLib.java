/*
 * Holds one shared instance through which an application sets up the library's parts: constants,
 * config manager, networking, task-switch listener, album and upload. Each config method returns
 * that same instance so calls can be chained. Several of them hand the application from
 * GSBaseApplication to a static initializer, and the rest pass their arguments straight to static
 * setters. Only the config manager and request header are kept here for later lookup through the
 * getters.
 */
package com.solvadex;

import com.solvadex.base.BaseTaskSwitch;
import com.solvadex.base.GSBaseApplication;
import com.solvadex.base.GSBaseConfigManager;
import com.solvadex.base.GSBaseConstants;
import com.solvadex.net.GSRequest;
import com.solvadex.net.ICallbackErrorListener;
import com.solvadex.net.IRequestHeader;
import com.solvadex.net.factory.converter.GsonConverterFactory;
import com.solvadex.net.interceptor.Interceptor;
import com.solvadex.utils.glide.MediaLoader;
import com.solvadex.utils.upload.Upload;
import com.solvadex.utils.upload.UploadConfig;
import com.solvadex.utils.upload.Uploader;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumConfig;

import java.util.Locale;

public class InitBaseLib {

    /**
     * Created when the class loads, so getInstance needs no locking and never returns null.
     */
    private static InitBaseLib mInitBaseLib = new InitBaseLib();

    /**
     * Stays null until configRequestHeader is called, and getRequestHeader returns whatever was
     * last set, including null.
     */
    private IRequestHeader mIRequestHeader = null;
    /**
     * Defaults to GSBaseConfigManager.INSTANCE until configMockManager supplies a non-null
     * replacement.
     */
    private GSBaseConfigManager mGSBaseConfigManager = GSBaseConfigManager.INSTANCE;

    public static InitBaseLib getInstance() {
        return mInitBaseLib;
    }

    public GSBaseConfigManager getConfigManager() {
        return mGSBaseConfigManager;
    }

    public IRequestHeader getRequestHeader() {
        return mIRequestHeader;
    }

    /**
     * 配置基础信息
     */
    public InitBaseLib configConstants(GSBaseConstants gsBaseConstants) {
        // A null argument is skipped, so the call does nothing but still returns the instance for
        // chaining.
        if (null != gsBaseConstants) {
            gsBaseConstants.init(GSBaseApplication.getApplication());
        }
        return mInitBaseLib;
    }

    /**
     * 配置动态跳转管理器
     */
    public InitBaseLib configMockManager(GSBaseConfigManager gsBaseConfigManager) {
        if (null != gsBaseConfigManager) {
            // The replacement is stored before its init runs, so getConfigManager returns it even
            // if init throws.
            this.mGSBaseConfigManager = gsBaseConfigManager;
            gsBaseConfigManager.init();
        }
        return mInitBaseLib;
    }

    /***
     * 配置网络
     */
    public InitBaseLib configRequest() {
        GSRequest.initRequest(GSBaseApplication.getApplication());
        GSRequest.addConverterFactory(GsonConverterFactory.create());
        return mInitBaseLib;
    }

    /***
     * 配置任务切换
     */
    public InitBaseLib configTaskSwitch(BaseTaskSwitch.OnTaskSwitchListener onTaskSwitchListener) {
        // Unlike the other config methods, a null listener is rejected with a RuntimeException
        // instead of being ignored.
        if (null == onTaskSwitchListener)
            throw new RuntimeException("OnTaskSwitchListener not null");
        BaseTaskSwitch.init(GSBaseApplication.getApplication())
                .setOnTaskSwitchListener(onTaskSwitchListener);
        return mInitBaseLib;
    }

    /***
     * 配置相册相关
     */
    public InitBaseLib configAlbum() {
        Album.initialize(AlbumConfig.newBuilder(GSBaseApplication.getApplication())
                .setAlbumLoader(new MediaLoader())
                .setLocale(Locale.getDefault())
                .build());
        return mInitBaseLib;
    }

    /***
     * 配置上传
     */
    public InitBaseLib configUpload(Uploader... uploaders) {
        // All uploaders go to one builder, and calling with none passes an empty array.
        Upload.initialize(UploadConfig.newBuilder().addUploader(uploaders).build());
        return mInitBaseLib;
    }

    /***
     * 配置网络自定义请求参数、请求头
     */
    public InitBaseLib configRequestHeader(IRequestHeader iRequestHeader) {
        // Overwrites any earlier header provider, and a null argument is stored as is, clearing
        // it.
        this.mIRequestHeader = iRequestHeader;
        return mInitBaseLib;
    }


    /***
     * 配置网络自定义拦截器
     */
    public InitBaseLib configNetInterceptor(Interceptor.RequestInterceptor requestInterceptor, Interceptor.ResponseInterceptor responseInterceptor) {
        // Both interceptors are passed to GSRequest together, so a caller wanting only one must
        // still supply the other argument.
        GSRequest.setRequestInterceptor(requestInterceptor);
        GSRequest.setResponseInterceptor(responseInterceptor);
        return mInitBaseLib;
    }

    /***
     * 配置网络错误回调监听器
     */
    public InitBaseLib configCallbackErrorListener(ICallbackErrorListener callbackErrorListener) {
        GSRequest.setCallbackErrorListener(callbackErrorListener);
        return mInitBaseLib;
    }

    /***
     * 配置网络自定义拦截器
     */
    public InitBaseLib configCustomInterceptor(Interceptor.CustomInterceptor customInterceptor) {
        GSRequest.setCustomInterceptor(customInterceptor);
        return mInitBaseLib;
    }
}
