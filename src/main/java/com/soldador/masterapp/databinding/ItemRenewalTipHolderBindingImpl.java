/*
 * Fills a renewal tip card from a RenewalTip bean: the day count becomes text, an int expire code
 * picks a label string and goes to both banner adapters, and the content and font colour go to the
 * tip adapter. setData sets bit 0x1 and requests a rebind, invalidateAll sets 0x2, and
 * executeBindings acts when either bit is set, so all four views are rewritten together from one
 * read of the bean.
 */
package com.soldador.masterapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.soldador.masterapp.R;

public class ItemRenewalTipHolderBindingImpl extends ItemRenewalTipHolderBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    public ItemRenewalTipHolderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Slot 0 is the root card, 1 the tip text, 2 the top container, 3 the label and 4 the day
        // count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemRenewalTipHolderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: nothing inside RenewalTip is observed, so changes to a bean after
        // setData show only after setData or invalidateAll runs again.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[3]
            , (com.soldador.masterapp.widgets.DINTextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            );
        this.clTopContainer.setTag(null);
        this.rlTip.setTag(null);
        this.tv4.setTag(null);
        this.tvEndDay.setTag(null);
        this.tvTip.setTag(null);
        setRootTag(root);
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
        // Id 1 is the id that setData reports through notifyPropertyChanged; other ids return
        // false.
        if (1 == variableId) {
            setData((com.soldador.masterapp.bean.RenewalTip) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable com.soldador.masterapp.bean.RenewalTip Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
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
            // Clearing under the lock keeps a setData made during this pass for the next one.
            mDirtyFlags = 0;
        }
        com.soldador.masterapp.bean.RenewalTip data = mData;
        int dataIsExpire = 0;
        java.lang.String dataColourFont = null;
        java.lang.String dataContent = null;
        java.lang.String tv4AndroidStringPatternTextExpired = null;
        java.lang.String dataDaysToString = null;
        int dataDays = 0;

        // Example: days 7 and expire code 2 give day text "7"; 2 == 0 is false, so the label uses
        // text_expireing, and both banner adapters receive 2.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null bean the defaults stand: code 0, days 0, content and colour null, so
                // the label shows text_expired and the day text is "0".
                if (data != null) {
                    // read data.isExpire()
                    dataIsExpire = data.isExpire();
                    // read data.colourFont
                    dataColourFont = data.getColourFont();
                    // read data.content
                    dataContent = data.getContent();
                    // read data.days
                    dataDays = data.getDays();
                }


            // read data.isExpire() == 0
            boolean dataIsExpireZero = (dataIsExpire) == (0);
            // read Integer.toString(data.days)
            dataDaysToString = java.lang.Integer.toString(dataDays);
            if((dirtyFlags & 0x3L) != 0) {
                if(dataIsExpireZero) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read data.isExpire() == 0 ? @string/text_expired : @string/text_expireing
                tv4AndroidStringPatternTextExpired = ((dataIsExpireZero) ? (tv4.getResources().getString(R.string.text_expired)) : (tv4.getResources().getString(R.string.text_expireing)));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The adapters get the raw int code rather than the zero test, and the tip adapter
            // also gets the content and colour read above.
            com.soldador.masterapp.ui.mine.adapter.MineBannerBindingAdapters.setDayBackground(this.clTopContainer, dataIsExpire);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tv4, tv4AndroidStringPatternTextExpired);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvEndDay, dataDaysToString);
            com.soldador.masterapp.ui.mine.adapter.MineBannerBindingAdapters.setExpireTip(this.tvTip, dataContent, dataColourFont, dataIsExpire);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
        flag 2 (0x4L): data.isExpire()==0?@string/text_expired:@string/text_expireing
        flag 3 (0x8L): data.isExpire()==0?@string/text_expired:@string/text_expireing
    flag mapping end*/
}
