/*
 * Keeps a folder row in step with its bean: the folder name as text, a background color and
 * selected mark that follow the item's isSelected flag, and a nested file list shown only while
 * isOpen is true. Setters for the item and the listener set bits in mDirtyFlags and ask for a
 * rebind. The two ObservableBoolean values are watched through updateRegistration, so flipping
 * either one sets its own bit through onFieldChange without a new item. executeBindings reads and
 * clears the mask and updates only the views whose bits are set. Taps on the folder icon and on
 * the name both reach the listener's onSwitchClick.
 */
package com.soldador.masterapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.soldador.masterapp.R;

public class ItemMaterialFolderBindingImpl extends ItemMaterialFolderBinding implements com.soldador.masterapp.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public ItemMaterialFolderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills five slots: root row 0, folder icon 1, name 2, select mark 3 and
        // nested list 4, matching the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemMaterialFolderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 2 reserves registration slot 0 for itemData.isOpen() and slot 1 for
        // itemData.isSelected(), the ids used later in updateRegistration and onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        this.ivFolderIcon.setTag(null);
        this.ivSelect.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rvFiles.setTag(null);
        this.tvFolderName.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.soldador.masterapp.generated.callback.OnClickListener(this, 1);
        mCallback2 = new com.soldador.masterapp.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the full-refresh bit; every mask tested in executeBindings includes it,
                // so a refresh rewrites all views and reattaches the click listeners.
                mDirtyFlags = 0x10L;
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
        if (3 == variableId) {
            setItemData((com.soldador.masterapp.bean.ActivityInfoBean.FolderListBean) variable);
        }
        else if (4 == variableId) {
            setListener((com.soldador.masterapp.adapter.MaterialHandles) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItemData(@Nullable com.soldador.masterapp.bean.ActivityInfoBean.FolderListBean ItemData) {
        this.mItemData = ItemData;
        synchronized(this) {
            // 0x4 is part of the masks for open state, selection and name, so a new item re-reads
            // all three and moves both registrations to the new bean's observables.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setListener(@Nullable com.soldador.masterapp.adapter.MaterialHandles Listener) {
        this.mListener = Listener;
        synchronized(this) {
            // 0x8 is in no mask of executeBindings; no view needs updating because the click
            // callbacks read mListener only when a tap arrives.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Runs when a registered observable notifies; returning true makes the base class schedule
        // a rebind. Slot 0 is the open flag, slot 1 the selected flag.
        switch (localFieldId) {
            case 0 :
                return onChangeItemDataIsOpen((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeItemDataIsSelected((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemDataIsOpen(androidx.databinding.ObservableBoolean ItemDataIsOpen, int fieldId) {
        // ObservableBoolean reports each set with field id 0, so only that id marks the open bit
        // 0x1.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemDataIsSelected(androidx.databinding.ObservableBoolean ItemDataIsSelected, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.soldador.masterapp.bean.ActivityInfoBean.FolderListBean itemData = mItemData;
        com.soldador.masterapp.adapter.MaterialHandles listener = mListener;
        androidx.databinding.ObservableBoolean itemDataIsOpen = null;
        int itemDataIsSelected1 = 0;
        androidx.databinding.ObservableBoolean itemDataIsSelected = null;
        boolean itemDataIsOpenGet = false;
        int itemDataIsOpenViewVISIBLEViewGONE = 0;
        java.lang.String itemDataFolderName = null;
        boolean itemDataIsSelectedGet = false;

        // 0x15 joins the open bit 0x1, the item bit 0x4 and full refresh 0x10. If the item is
        // null, or its isOpen() is null, the value stays false and the nested list becomes GONE.
        if ((dirtyFlags & 0x15L) != 0) {
            // ObservableBoolean: itemData.isOpen()

                if (itemData != null) {
                    // read itemData.isOpen()
                    itemDataIsOpen = itemData.isOpen();
                }
            // Registering even a null observable drops the listener left on the previous item's
            // flag, so an old bean can no longer mark this row dirty.
            updateRegistration(0, itemDataIsOpen);


                if (itemDataIsOpen != null) {
                    // read itemData.isOpen().get()
                    itemDataIsOpenGet = itemDataIsOpen.get();
                }
            if((dirtyFlags & 0x15L) != 0) {
                if(itemDataIsOpenGet) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }


                // read itemData.isOpen().get() ? View.VISIBLE : View.GONE
                itemDataIsOpenViewVISIBLEViewGONE = ((itemDataIsOpenGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // 0x16 joins the selected bit 0x2 with the item and refresh bits; when only isSelected
        // changes, mask 0x2 matches here but not 0x15 or 0x14, so just the mark and background
        // update.
        if ((dirtyFlags & 0x16L) != 0) {

                if (itemData != null) {
                    // read itemData.isSelected()
                    itemDataIsSelected = itemData.isSelected();
                }
            updateRegistration(1, itemDataIsSelected);


                if (itemDataIsSelected != null) {
                    // read itemData.isSelected().get()
                    itemDataIsSelectedGet = itemDataIsSelected.get();
                }
            if((dirtyFlags & 0x16L) != 0) {
                if(itemDataIsSelectedGet) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }


                // read itemData.isSelected().get() ? @color/color_F0F4FF : @color/transparent
                itemDataIsSelected1 = ((itemDataIsSelectedGet) ? (getColorFromResource(mboundView0, R.color.color_F0F4FF)) : (getColorFromResource(mboundView0, R.color.transparent)));
        }
        if ((dirtyFlags & 0x14L) != 0) {

                if (itemData != null) {
                    // read itemData.folderName
                    itemDataFolderName = itemData.getFolderName();
                }
        }
        if ((dirtyFlags & 0x16L) != 0) {

            this.ivSelect.setSelected(itemDataIsSelectedGet);
            // The chosen color, resolved through the root view, becomes a ColorDrawable
            // background, so an unselected row gets a transparent drawable rather than none.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView0, androidx.databinding.adapters.Converters.convertColorToDrawable(itemDataIsSelected1));
        }
        // Listeners are attached only on a full refresh because the callback objects never change.
        if ((dirtyFlags & 0x10L) != 0) {

            this.ivFolderIcon.setOnClickListener(mCallback1);
            this.tvFolderName.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            this.rvFiles.setVisibility(itemDataIsOpenViewVISIBLEViewGONE);
        }
        // 0x14 leaves out the two observable bits, so the name is rewritten only for a new item or
        // a full refresh; a null item sets null text.
        if ((dirtyFlags & 0x14L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvFolderName, itemDataFolderName);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {

        // Both source ids run the same action; a null listener makes the tap do nothing, while a
        // null item is still passed on.
        switch(sourceId) {
            case 1: {
                boolean listenerJavaLangObjectNull = false;
                com.soldador.masterapp.adapter.MaterialHandles listener = mListener;
                com.soldador.masterapp.bean.ActivityInfoBean.FolderListBean itemData = mItemData;

                // The fields are read at tap time, so the latest setListener and setItemData apply
                // without waiting for a rebind.
                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {


                    listener.onSwitchClick(itemData);
                }
                break;
            }
            case 2: {
                boolean listenerJavaLangObjectNull = false;
                com.soldador.masterapp.adapter.MaterialHandles listener = mListener;
                com.soldador.masterapp.bean.ActivityInfoBean.FolderListBean itemData = mItemData;

                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {


                    listener.onSwitchClick(itemData);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): itemData.isOpen()
        flag 1 (0x2L): itemData.isSelected()
        flag 2 (0x4L): itemData
        flag 3 (0x8L): listener
        flag 4 (0x10L): null
        flag 5 (0x20L): itemData.isSelected()?@color/color_F0F4FF:@color/transparent
        flag 6 (0x40L): itemData.isSelected()?@color/color_F0F4FF:@color/transparent
        flag 7 (0x80L): itemData.isOpen()?View.VISIBLE:View.GONE
        flag 8 (0x100L): itemData.isOpen()?View.VISIBLE:View.GONE
    flag mapping end*/
}
