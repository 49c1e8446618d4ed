// Stand-in for the Umeng push SDK (com.umeng.message.inapp.IUmengInAppMsgCloseCallback), not runnable here (native code): only the members this app calls.
package com.umeng.message.inapp;

public interface IUmengInAppMsgCloseCallback {
    void onClose();
}
