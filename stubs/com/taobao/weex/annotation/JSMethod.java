// Stand-in for Weex (com.taobao.weex), not served by any registry here and whose engine cannot run on a JVM: only the members this app calls; no JavaScript runs.
package com.taobao.weex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a WXModule method as callable from JS; uiThread says whether it runs on the main thread. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JSMethod {
  boolean uiThread() default true;
}
