/*
 * Abstract data-binding class for the settings layout: it holds typed references to the layout's
 * views and one bindable String. Its static factories either inflate R.layout.activity_setting or
 * wrap a view already inflated from it. The concrete subclass supplies setVersion and the binding
 * logic, and callers get instances only through inflate or bind.
 */
package com.soldador.masterapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.soldador.masterapp.R;

public abstract class ActivitySettingBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llCancelAccount;

  @NonNull
  public final LinearLayout llLogout;

  @NonNull
  public final LinearLayout llPrivate;

  @NonNull
  public final LinearLayout llService;

  @NonNull
  public final LinearLayout llVersion;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final TextView tvVersion;

  @NonNull
  public final TextView tvVersionTag;

  /**
   * Backing value for the version variable; the subclass's setVersion writes it and getVersion
   * returns it as stored, so it may be null.
   */
  @Bindable
  protected String mVersion;

  /**
   * Parameter order must match the order in which the subclass passes its cast views; swapping two
   * arguments of the same type would bind the wrong views with no error.
   */
  protected ActivitySettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack, LinearLayout llCancelAccount, LinearLayout llLogout,
      LinearLayout llPrivate, LinearLayout llService, LinearLayout llVersion, Toolbar toolBar,
      TextView tvVersion, TextView tvVersionTag) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.llCancelAccount = llCancelAccount;
    this.llLogout = llLogout;
    this.llPrivate = llPrivate;
    this.llService = llService;
    this.llVersion = llVersion;
    this.toolBar = toolBar;
    this.tvVersion = tvVersion;
    this.tvVersionTag = tvVersionTag;
  }

  public abstract void setVersion(@Nullable String version);

  @Nullable
  public String getVersion() {
    return mVersion;
  }

  /**
   * Convenience overload that supplies the default binding component; with attachToRoot false the
   * inflated view is not added to root, though root can still supply layout parameters.
   */
  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySettingBinding>inflateInternal(inflater, R.layout.activity_setting, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the returned root view is detached and the caller must add
   * binding.getRoot() to a hierarchy itself.
   */
  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySettingBinding>inflateInternal(inflater, R.layout.activity_setting, null, false, component);
  }

  /**
   * Wraps a view that was already inflated; the cast in the deprecated overload assumes that view
   * came from activity_setting.
   */
  public static ActivitySettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySettingBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivitySettingBinding)bind(component, view, R.layout.activity_setting);
  }
}
