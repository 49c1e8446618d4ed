package com.solvadex.utils.update;

import android.content.Context;

/**
 * Progress of an update check and of the H5/RN resource update that may follow.
 */
public interface IResUpdateListener {

    void onUpdating();

    /**
     * @param context the activity on top when the update finished, may be null
     */
    void onUpdateSuccess(Context context);

    void onUpdateFail();
}
