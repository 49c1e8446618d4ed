/*
 * Abstract binding for the item_material_file layout that holds an icon view, a name text view and
 * one bindable FileListBean item. The concrete subclass implements setItemData. The static inflate
 * and bind methods obtain instances through ViewDataBinding with R.layout.item_material_file.
 */
package com.soldador.masterapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.soldador.masterapp.R;
import com.soldador.masterapp.bean.ActivityInfoBean;

public abstract class ItemMaterialFileBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvMaterialName;

  /**
   * Holds the current item; getItemData returns it as stored, and it is null until a value is
   * stored.
   */
  @Bindable
  protected ActivityInfoBean.FileListBean mItemData;

  /**
   * Argument order must match the subclass's casts: icon first, then name text.
   */
  protected ItemMaterialFileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivIcon, TextView tvMaterialName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivIcon = ivIcon;
    this.tvMaterialName = tvMaterialName;
  }

  public abstract void setItemData(@Nullable ActivityInfoBean.FileListBean itemData);

  @Nullable
  public ActivityInfoBean.FileListBean getItemData() {
    return mItemData;
  }

  /**
   * Default-component overload; attachToRoot decides whether the inflated view is added to root.
   */
  @NonNull
  public static ItemMaterialFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMaterialFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemMaterialFileBinding>inflateInternal(inflater, R.layout.item_material_file, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the returned root view is detached until the caller adds it
   * somewhere.
   */
  @NonNull
  public static ItemMaterialFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMaterialFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemMaterialFileBinding>inflateInternal(inflater, R.layout.item_material_file, null, false, component);
  }

  public static ItemMaterialFileBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast assumes the view was inflated from item_material_file.
   */
  @Deprecated
  public static ItemMaterialFileBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemMaterialFileBinding)bind(component, view, R.layout.item_material_file);
  }
}
