/*
 * Source-retained int constants for horizontal placements, numbered from CENTER 0 to ALIGN_RIGHT
 * 4.
 */
package com.soldador.baselib.popwindow;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)

public @interface XGravity {

    int CENTER = 0;
    int LEFT = 1;
    int RIGHT = 2;
    int ALIGN_LEFT = 3;
    int ALIGN_RIGHT = 4;
}
