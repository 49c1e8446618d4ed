package com.soldador.masterapp.utils;

/**
 * Keys of the Umeng push and share accounts (App.preInitUmPush). The real keys are not part of the
 * project; these placeholders are what the stand-in Umeng SDKs receive.
 */
public class PushConstants {
    public static final String APP_KEY = "YOUR_UMENG_APP_KEY";
    public static final String MESSAGE_SECRET = "YOUR_UMENG_MESSAGE_SECRET";
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";
    public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
    public static final String WEIXIN_APP_KEY = "YOUR_WEIXIN_APP_KEY";
    public static final String WEIBO_APP_ID = "YOUR_WEIBO_APP_ID";
    public static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";
    public static final String WEIBO_REDIRECT_URL = "YOUR_WEIBO_REDIRECT_URL";
}
