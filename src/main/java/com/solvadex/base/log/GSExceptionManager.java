/*
 * Builds debug-only exceptions. Both factories return null when the config reports a release
 * build, so callers must accept null.
 */
package com.solvadex.base.log;

import com.solvadex.InitBaseLib;

public class GSExceptionManager {

    public static GSException createNetworkException(String url, String response, Exception e) {
        if(InitBaseLib.getInstance().getConfigManager().isRelease()){
            return null;
        }

        // The cause's message is appended with no separator: response b and cause message c end as
        // "response=bc".
        String message = "网络请求信息：url=" + url + ", response=" + response;
        if (e != null) {
            message += e.getMessage();
        }

        return new GSException(message);
    }

    public static GSException createWeexException() {
        if(InitBaseLib.getInstance().getConfigManager().isRelease()){
            return null;
        }

        return null;
    }
}
