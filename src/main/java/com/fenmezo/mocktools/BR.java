// The data-binding compiler generates this class per app: one id per binding variable. In the
// app build a library's BR carries the app's ids (see com.soldador.masterapp.BR).
package com.fenmezo.mocktools;

public class BR {
    public static final int _all = 0;

    public static final int entity = 2;

    public static final int viewModel = 6;
}
