/*
 * Gives the WeChat SDK callback activity to this app's wxapi package.
 */
package com.soldador.masterapp.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
