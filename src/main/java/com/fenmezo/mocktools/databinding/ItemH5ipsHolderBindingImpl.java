/*
 * Shows an H5IpEntity's ip string in tvIp and batches the work with a long of dirty bits.
 * setEntity and invalidateAll set bits and request a rebind, then executeBindings takes and clears
 * the bits under the object lock and updates the view when bit 0x1 or 0x2 is set. onFieldChange
 * returns false, so a change inside the entity does not cause a rebind, and a new value needs
 * another setEntity call.
 */
package com.fenmezo.mocktools.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenmezo.mocktools.BR;
import com.fenmezo.mocktools.database.H5IpEntity;

public class ItemH5ipsHolderBindingImpl extends ItemH5ipsHolderBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }
  // views
  @NonNull
  private final LinearLayout mboundView0;

  public ItemH5ipsHolderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks the root and fills a two-slot array, with the root LinearLayout at index 0
    // and the TextView passed up as tvIp at index 1.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private ItemH5ipsHolderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[1]
        );
    // All bits set keeps hasPendingBindings true until the first executeBindings, and the
    // invalidateAll call below then narrows the value to 0x2.
    this.mDirtyFlags = -1;
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.tvIp.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // This assigns rather than ORs, and bit 0x2 still falls inside the 0x3 mask tested in
        // executeBindings, so the next pass rebinds the text.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // BR.entity is the only id accepted, and any other id returns false without a change. A value
    // of another type throws ClassCastException at the cast.
    if (BR.entity == variableId) {
      setEntity((com.fenmezo.mocktools.database.H5IpEntity) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setEntity(@Nullable H5IpEntity Entity) {
    // The field is written before the dirty bit is set, so the next executeBindings reads the new
    // value.
    this.mEntity = Entity;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.entity);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Copying and zeroing the bits in one synchronized block means a concurrent setEntity leaves
    // its bit for the next pass instead of losing it.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String entityIp = null;
    com.fenmezo.mocktools.database.H5IpEntity entity = mEntity;

    if ((dirtyFlags & 0x3L) != 0) {
        // A null entity leaves entityIp null and tvIp gets null text. For example, flags 0x1
        // masked with 0x3 give 0x1, which is non-zero, so getIp is read and set.
        if (entity != null) {
          // read entity.ip
          entityIp = entity.getIp();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvIp, entityIp);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): entity
      flag 1 (0x2L): null
    flag mapping end*/
}
