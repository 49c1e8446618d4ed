/*
 * Binds one file entry of a material list to a row with an icon and a name. setItemData stores the
 * bean, marks it dirty and asks for a rebind, and the next executeBindings pass reads the file
 * name once and hands it both to the icon adapter and to the name text. A 64-bit mask, guarded by
 * this object's lock, records what changed between a setter and that pass: 0x1 means the item
 * changed and 0x2 means a full refresh.
 */
package com.soldador.masterapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ItemMaterialFileBindingImpl extends ItemMaterialFileBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemMaterialFileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a three-slot array: the root row at index 0, the icon at 1 and the
        // name text at 2, which the private constructor then casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemMaterialFileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.ivIcon.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvMaterialName.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting mask with 0x2, so the first pass binds the row even
        // before an item is set; with no item, both adapters get a null name.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Id 3 is the same id that setItemData reports through notifyPropertyChanged; any other id
        // returns false so the caller can tell the variable does not belong here.
        if (3 == variableId) {
            setItemData((com.soldador.masterapp.bean.ActivityInfoBean.FileListBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItemData(@Nullable com.soldador.masterapp.bean.ActivityInfoBean.FileListBean ItemData) {
        this.mItemData = ItemData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reading and clearing the mask in one locked step means a setter that runs during
            // this pass leaves its bits for the next pass instead of having them wiped.
            mDirtyFlags = 0;
        }
        com.soldador.masterapp.bean.ActivityInfoBean.FileListBean itemData = mItemData;
        java.lang.String androidXDatabindingViewDataBindingSafeUnboxItemDataFileName = null;

        // Mask 0x3 covers both an item change (0x1) and a full refresh (0x2); after setItemData
        // alone the mask is 0x1, 0x1 & 0x3 is nonzero, so both views update.
        if ((dirtyFlags & 0x3L) != 0) {

                if (itemData != null) {
                    // read itemData.fileName
                    androidXDatabindingViewDataBindingSafeUnboxItemDataFileName = itemData.getFileName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.soldador.masterapp.adapter.MaterialBindingAdapters.setFileIcon(this.ivIcon, androidXDatabindingViewDataBindingSafeUnboxItemDataFileName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMaterialName, androidXDatabindingViewDataBindingSafeUnboxItemDataFileName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): itemData
        flag 1 (0x2L): null
    flag mapping end*/
}
