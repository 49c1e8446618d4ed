/*
 * Empty serializable base type that fixes serialVersionUID for its subclasses.
 */
package com.solvadex.base.bean;

import java.io.Serializable;

public class BaseData implements Serializable {
    private static final long serialVersionUID = 11111L;
}
