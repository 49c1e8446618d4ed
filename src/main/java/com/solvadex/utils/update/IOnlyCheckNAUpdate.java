package com.solvadex.utils.update;

/**
 * Listener for a check of the native app version only: a found update is always offered in a
 * dialog, and onNoUpdate tells when there is none.
 */
public abstract class IOnlyCheckNAUpdate implements IResUpdateListener {

    public abstract void onNoUpdate();
}
