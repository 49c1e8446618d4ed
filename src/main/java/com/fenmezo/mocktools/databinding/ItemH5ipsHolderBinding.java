/*
 * Holds the bound entity and the single text view of the item_h5ips_holder row layout. The static
 * inflate overloads inflate that layout and bind attaches to a view already inflated from it, both
 * through ViewDataBinding, while ItemH5ipsHolderBindingImpl supplies setEntity and the code that
 * copies the entity into tvIp.
 */
package com.fenmezo.mocktools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenmezo.mocktools.R;
import com.fenmezo.mocktools.database.H5IpEntity;

public abstract class ItemH5ipsHolderBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvIp;

  /**
   * The subclass's setEntity writes this field, and getEntity returns it as is, so it is null
   * until a value is set.
   */
  @Bindable
  protected H5IpEntity mEntity;

  protected ItemH5ipsHolderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvIp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvIp = tvIp;
  }

  public abstract void setEntity(@Nullable H5IpEntity entity);

  @Nullable
  public H5IpEntity getEntity() {
    return mEntity;
  }

  @NonNull
  public static ItemH5ipsHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses whatever default component was registered with DataBindingUtil, so callers that never
    // pass one behave like the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemH5ipsHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemH5ipsHolderBinding>inflateInternal(inflater, R.layout.item_h5ips_holder, root, attachToRoot, component);
  }

  @NonNull
  public static ItemH5ipsHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemH5ipsHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent the layout params of the XML root are not applied, and the caller must add
    // the returned root view to a parent itself.
    return ViewDataBinding.<ItemH5ipsHolderBinding>inflateInternal(inflater, R.layout.item_h5ips_holder, null, false, component);
  }

  public static ItemH5ipsHolderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemH5ipsHolderBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because the superclass bind returns a plain ViewDataBinding looked up by
    // this layout id.
    return (ItemH5ipsHolderBinding)bind(component, view, R.layout.item_h5ips_holder);
  }
}
