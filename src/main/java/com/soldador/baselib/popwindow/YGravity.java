/*
 * Source-retained int constants for vertical placements, numbered from CENTER 0 to ALIGN_BOTTOM 4.
 */
package com.soldador.baselib.popwindow;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)

public @interface YGravity {
    int CENTER = 0;
    int ABOVE = 1;
    int BELOW = 2;
    int ALIGN_TOP = 3;
    int ALIGN_BOTTOM = 4;
}
