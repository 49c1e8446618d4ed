/*
 * Passes the raw response text unchanged as the success result.
 */
package com.solvadex.net.callback;

public abstract class GSStringCallback extends AbsGsCallback<String> {
    @Override
    protected String getResult() {
        return mResponse;
    }
}
