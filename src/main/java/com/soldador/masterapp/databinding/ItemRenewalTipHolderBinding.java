/*
 * Declares the views of a renewal tip card, its bindable RenewalTip data and the factories that
 * inflate or bind R.layout.item_renewal_tip_holder. setData is left to the subclass, which stores
 * into mData and schedules a refresh; getData just returns the field. Overloads without a
 * component pass DataBindingUtil.getDefaultComponent() to the deprecated forms, which call
 * ViewDataBinding.inflateInternal or bind.
 */
package com.soldador.masterapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.soldador.masterapp.R;
import com.soldador.masterapp.bean.RenewalTip;
import com.soldador.masterapp.widgets.DINTextView;

public abstract class ItemRenewalTipHolderBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clTopContainer;

  @NonNull
  public final RelativeLayout rlTip;

  @NonNull
  public final TextView tv4;

  @NonNull
  public final DINTextView tvEndDay;

  @NonNull
  public final TextView tvTip;

  @Bindable
  protected RenewalTip mData;

  /**
   * The five views are passed in already located and cast, and being final they hold the same view
   * objects for the binding's life.
   */
  protected ItemRenewalTipHolderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clTopContainer, RelativeLayout rlTip, TextView tv4, DINTextView tvEndDay,
      TextView tvTip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clTopContainer = clTopContainer;
    this.rlTip = rlTip;
    this.tv4 = tv4;
    this.tvEndDay = tvEndDay;
    this.tvTip = tvTip;
  }

  public abstract void setData(@Nullable RenewalTip data);

  @Nullable
  public RenewalTip getData() {
    return mData;
  }

  @NonNull
  public static ItemRenewalTipHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemRenewalTipHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated card is added to root at once; when false, root
    // still supplies layout parameters.
    return ViewDataBinding.<ItemRenewalTipHolderBinding>inflateInternal(inflater, R.layout.item_renewal_tip_holder, root, attachToRoot, component);
  }

  @NonNull
  public static ItemRenewalTipHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemRenewalTipHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemRenewalTipHolderBinding>inflateInternal(inflater, R.layout.item_renewal_tip_holder, null, false, component);
  }

  @NonNull
  public static ItemRenewalTipHolderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemRenewalTipHolderBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view tree already inflated from this layout instead of inflating a new one.
    return (ItemRenewalTipHolderBinding)bind(component, view, R.layout.item_renewal_tip_holder);
  }
}
