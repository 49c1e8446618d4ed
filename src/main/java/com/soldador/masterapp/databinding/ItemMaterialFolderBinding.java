/*
 * Declares the views and bindable state of a folder row in the material list, plus the factory
 * methods that give a binding for that row's layout. The concrete subclass's setItemData and
 * setListener store into mItemData and mListener and schedule a refresh, while the getters here
 * only return those fields. Every inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.item_material_folder. The overloads
 * without a component pass DataBindingUtil.getDefaultComponent() on to the deprecated forms.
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
import androidx.recyclerview.widget.RecyclerView;

import com.soldador.masterapp.R;
import com.soldador.masterapp.adapter.MaterialHandles;
import com.soldador.masterapp.bean.ActivityInfoBean;

public abstract class ItemMaterialFolderBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivFolderIcon;

  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final RecyclerView rvFiles;

  @NonNull
  public final TextView tvFolderName;

  @Bindable
  protected ActivityInfoBean.FolderListBean mItemData;

  @Bindable
  protected MaterialHandles mListener;

  /**
   * _localFieldCount is the number of observable values the subclass watches; the four views
   * arrive already located and cast, and being final they stay the same objects for the binding's
   * life.
   */
  protected ItemMaterialFolderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivFolderIcon, ImageView ivSelect, RecyclerView rvFiles, TextView tvFolderName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivFolderIcon = ivFolderIcon;
    this.ivSelect = ivSelect;
    this.rvFiles = rvFiles;
    this.tvFolderName = tvFolderName;
  }

  public abstract void setItemData(@Nullable ActivityInfoBean.FolderListBean itemData);

  @Nullable
  public ActivityInfoBean.FolderListBean getItemData() {
    return mItemData;
  }

  public abstract void setListener(@Nullable MaterialHandles listener);

  @Nullable
  public MaterialHandles getListener() {
    return mListener;
  }

  @NonNull
  public static ItemMaterialFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemMaterialFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the parent only supplies layout parameters and the caller adds the
    // returned root view itself, as with LayoutInflater.
    return ViewDataBinding.<ItemMaterialFolderBinding>inflateInternal(inflater, R.layout.item_material_folder, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMaterialFolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemMaterialFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means the inflated row gets no layout parameters from a parent.
    return ViewDataBinding.<ItemMaterialFolderBinding>inflateInternal(inflater, R.layout.item_material_folder, null, false, component);
  }

  @NonNull
  public static ItemMaterialFolderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemMaterialFolderBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view tree that was already inflated from item_material_folder instead of inflating a
    // new one.
    return (ItemMaterialFolderBinding)bind(component, view, R.layout.item_material_folder);
  }
}
