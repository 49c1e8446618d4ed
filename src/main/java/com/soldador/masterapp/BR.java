// The data-binding compiler generates this class per app: one id per binding variable of the app
// and its libraries, numbered in alphabetical order after _all. The app's binding classes use
// these numbers as literals.
package com.soldador.masterapp;

public class BR {
    public static final int _all = 0;

    public static final int data = 1;

    public static final int entity = 2;

    public static final int itemData = 3;

    public static final int listener = 4;

    public static final int version = 5;

    public static final int viewModel = 6;
}
