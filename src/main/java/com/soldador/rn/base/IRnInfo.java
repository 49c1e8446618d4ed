package com.soldador.rn.base;

import android.os.Bundle;

import com.facebook.react.ReactPackage;

import java.util.List;

/**
 * Supplies what GSReactManager needs to build and start one RN screen; the component name is its
 * cache key.
 */
public interface IRnInfo {

  /**
   * 获取RN显示View的名字
   * @return View的名字
   */
  String getMainComponentName();

  /**
   * 获取RN入口文件
   * @return 入口文件
   */
  String getJSMainModuleName();

  /**
   * 获取RN的Bundle文件
   * @return Bundle文件
   */
  String getJSBundleFile();

  /**
   * 获取RN启动时(view)附加一些参数
   * @return 参数
   */
  Bundle getLaunchOptions();

  /**
   * 获取使用的扩展包
   * @return 扩展包
   */
  List<ReactPackage> getPackages();

  /**
   * 是否使用DeveloperSupport
   * @return 是否
   */
  boolean getUseDeveloperSupport();
}
