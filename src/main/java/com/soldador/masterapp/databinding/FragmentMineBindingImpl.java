/*
 * Concrete binding for fragment_mine that finds the layout's child views once, at construction,
 * and passes them to FragmentMineBinding. It has no bindable variables and no observed fields, so
 * its rebind cycle is only bookkeeping. invalidateAll sets one dirty bit, and executeBindings
 * clears it without touching any view.
 */
package com.soldador.masterapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.soldador.masterapp.R;

public class FragmentMineBindingImpl extends FragmentMineBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Keys are view ids and values are slot indexes into the bindings array. Each key, whether
        // an R.id constant or a literal integer, is matched against view ids while mapBindings
        // walks the view tree. Slot 0 is left for the root ScrollView.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.head, 1);
        sViewsWithIds.put(R.id.iv_user_head, 2);
        sViewsWithIds.put(R.id.tv_mine_name, 3);
        sViewsWithIds.put(R.id.tv_mine_school, 4);
        sViewsWithIds.put(R.id.tv_mine_institution_id, 5);
        sViewsWithIds.put(R.id.fl_mine_stars, 6);
        sViewsWithIds.put(R.id.tv_mine_stars, 7);
        // Slot 8 feeds clSplitMoneyGroup. In the same way, slot 15 feeds tvMoney, 16
        // btnSplitManager, 17 and 18 the banner and its indicator, 19 viewDivider, 21 clNews, 41
        // clCalendar and 44 clOldTask.
        sViewsWithIds.put(2131296441, 8);
        sViewsWithIds.put(R.id.vShadow, 9);
        sViewsWithIds.put(R.id.vCenterBg, 10);
        sViewsWithIds.put(R.id.leftPadding, 11);
        sViewsWithIds.put(R.id.rightPadding, 12);
        sViewsWithIds.put(R.id.tvMoneyTitle, 13);
        sViewsWithIds.put(R.id.tvMoneyTips, 14);
        sViewsWithIds.put(2131297235, 15);
        sViewsWithIds.put(2131296383, 16);
        sViewsWithIds.put(2131297023, 17);
        sViewsWithIds.put(2131297024, 18);
        sViewsWithIds.put(2131297533, 19);
        sViewsWithIds.put(R.id.flow, 20);
        sViewsWithIds.put(2131296457, 21);
        sViewsWithIds.put(R.id.ivMineNews, 22);
        sViewsWithIds.put(R.id.tv_news, 23);
        sViewsWithIds.put(R.id.newsLine, 24);
        sViewsWithIds.put(R.id.newsLine2, 25);
        sViewsWithIds.put(R.id.tv_news_num, 26);
        sViewsWithIds.put(R.id.cl_power, 27);
        sViewsWithIds.put(R.id.ivPower, 28);
        sViewsWithIds.put(R.id.tv_Power, 29);
        sViewsWithIds.put(R.id.teacher_account_point, 30);
        sViewsWithIds.put(R.id.teacher_account, 31);
        sViewsWithIds.put(R.id.cl_helper, 32);
        sViewsWithIds.put(R.id.ivHelper, 33);
        sViewsWithIds.put(R.id.tv_helper, 34);
        sViewsWithIds.put(R.id.cl_shop, 35);
        sViewsWithIds.put(R.id.ivShop, 36);
        sViewsWithIds.put(R.id.tv_shop, 37);
        sViewsWithIds.put(R.id.shopLine, 38);
        sViewsWithIds.put(R.id.shopLine2, 39);
        sViewsWithIds.put(R.id.iv_shop_new, 40);
        sViewsWithIds.put(2131296445, 41);
        sViewsWithIds.put(R.id.ivCalendar, 42);
        sViewsWithIds.put(R.id.tv_calendar, 43);
        sViewsWithIds.put(2131296458, 44);
        sViewsWithIds.put(R.id.ivOldTask, 45);
        sViewsWithIds.put(R.id.tv_old_task, 46);
        sViewsWithIds.put(R.id.cl_help, 47);
        sViewsWithIds.put(R.id.ivHelp, 48);
        sViewsWithIds.put(R.id.tv_help, 49);
        sViewsWithIds.put(R.id.cl_setting, 50);
        sViewsWithIds.put(R.id.ivSetting, 51);
        sViewsWithIds.put(R.id.tv_setting, 52);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public FragmentMineBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 53 slots: index 0 for the root plus the ids mapped to 1 through 52.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 53, sIncludes, sViewsWithIds));
    }
    private FragmentMineBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast takes the slot assigned in the static block, in the order of
        // FragmentMineBinding's constructor parameters; for example, slot 16 becomes
        // btnSplitManager and slot 41 becomes clCalendar. A slot holding a view of another type
        // throws ClassCastException here.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[41]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[47]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[32]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[44]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[27]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[50]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[35]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.FrameLayout) bindings[6]
            , (androidx.constraintlayout.helper.widget.Flow) bindings[20]
            , (android.view.View) bindings[1]
            , (android.widget.ImageView) bindings[42]
            , (android.widget.ImageView) bindings[48]
            , (android.widget.ImageView) bindings[33]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[45]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.ImageView) bindings[51]
            , (android.widget.ImageView) bindings[36]
            , (android.widget.ImageView) bindings[40]
            , (com.soldador.baselib.widget.CircleImageView) bindings[2]
            , (android.view.View) bindings[11]
            , (android.view.View) bindings[24]
            , (android.view.View) bindings[25]
            , (com.youth.banner.Banner) bindings[17]
            , (com.youth.banner.indicator.RectangleIndicator) bindings[18]
            , (android.view.View) bindings[12]
            , (android.view.View) bindings[38]
            , (android.view.View) bindings[39]
            , (android.widget.ImageView) bindings[31]
            , (android.view.View) bindings[30]
            , (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[49]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[46]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[52]
            , (android.widget.TextView) bindings[37]
            , (android.view.View) bindings[10]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[19]);
        // The root is not in sViewsWithIds and occupies slot 0; its tag is cleared once the views
        // have been mapped.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty, so hasPendingBindings reports true until the first
        // executeBindings pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x1 exists; it replaces the all-ones initial value.
                mDirtyFlags = 0x1L;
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports true for every id and stores nothing; FragmentMineBinding has no bindable
        // variables to set.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the constructor passes 0), so there is no change to
        // react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        // There is nothing to bind, so the pass only clears the dirty bit, which makes
        // hasPendingBindings return false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
