// The data-binding compiler generates this class per package with binding classes: it maps the
// package's data-binding layouts to their binding classes.
package com.soldador.masterapp;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.soldador.masterapp.databinding.ActivitySettingBindingImpl;
import com.soldador.masterapp.databinding.FragmentMineBindingImpl;
import com.soldador.masterapp.databinding.ItemMaterialFileBindingImpl;
import com.soldador.masterapp.databinding.ItemMaterialFolderBindingImpl;
import com.soldador.masterapp.databinding.ItemRenewalTipHolderBindingImpl;

import java.util.HashMap;

/**
 * Looks up a binding in two steps: a layout resource id maps to a local constant, then the root
 * view's tag must name that layout's only accepted variant.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, and
     * getDataBinder reads 0 as a layout outside this package.
     */
    private static final int LAYOUT_ACTIVITYSETTING = 1;

    private static final int LAYOUT_FRAGMENTMINE = 2;

    private static final int LAYOUT_ITEMMATERIALFILE = 3;

    private static final int LAYOUT_ITEMMATERIALFOLDER = 4;

    private static final int LAYOUT_ITEMRENEWALTIPHOLDER = 5;

    /**
     * Maps layout resource ids to the local constants above; filled once in the static block.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setting, LAYOUT_ACTIVITYSETTING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mine, LAYOUT_FRAGMENTMINE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_material_file, LAYOUT_ITEMMATERIALFILE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_material_folder, LAYOUT_ITEMMATERIALFOLDER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_renewal_tip_holder, LAYOUT_ITEMRENEWALTIPHOLDER);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // For example, R.layout.fragment_mine maps to 2, so the fragment_mine case runs. An id not
        // in the lookup maps to 0, and the method returns null.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            // The tag names the layout plus a variant suffix. Only the "_0" variant is accepted;
            // any other tag on a listed layout throws.
            final Object tag = view.getTag();
            if (tag == null) {
                // A listed layout whose root has no tag cannot be matched to a variant, so this
                // throws instead of returning null.
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case LAYOUT_ACTIVITYSETTING: {
                    if ("layout/activity_setting_0".equals(tag)) {
                        return new ActivitySettingBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTMINE: {
                    if ("layout/fragment_mine_0".equals(tag)) {
                        return new FragmentMineBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_mine is invalid. Received: " + tag);
                }
                case LAYOUT_ITEMMATERIALFILE: {
                    if ("layout/item_material_file_0".equals(tag)) {
                        return new ItemMaterialFileBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_material_file is invalid. Received: " + tag);
                }
                case LAYOUT_ITEMMATERIALFOLDER: {
                    if ("layout/item_material_folder_0".equals(tag)) {
                        return new ItemMaterialFolderBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_material_folder is invalid. Received: " + tag);
                }
                case LAYOUT_ITEMRENEWALTIPHOLDER: {
                    if ("layout/item_renewal_tip_holder_0".equals(tag)) {
                        return new ItemRenewalTipHolderBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_renewal_tip_holder is invalid. Received: " + tag);
                }
            }
        }
        // Reached only for layouts missing from the lookup.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // None of the package's layouts has a <merge> root.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // Works in the reverse direction of getDataBinder's tag check: a tag string maps to its
        // layout resource id, and an unknown tag gives 0.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get returns null for an id that is not one of the BR constants.
        return InnerBrLookup.sKeys.get(localId);
    }

    private static class InnerBrLookup {
        /**
         * Keys are the BR ids 0 to 6, and the values are their variable names.
         */
        static final SparseArray<String> sKeys = new SparseArray<String>(7);

        static {
            sKeys.put(BR._all, "_all");
            sKeys.put(BR.data, "data");
            sKeys.put(BR.entity, "entity");
            sKeys.put(BR.itemData, "itemData");
            sKeys.put(BR.listener, "listener");
            sKeys.put(BR.version, "version");
            sKeys.put(BR.viewModel, "viewModel");
        }
    }

    private static class InnerLayoutIdLookup {
        /**
         * Keys are the same tag strings getDataBinder accepts, so the two lookups agree on the
         * valid variant.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);

        static {
            sKeys.put("layout/activity_setting_0", R.layout.activity_setting);
            sKeys.put("layout/fragment_mine_0", R.layout.fragment_mine);
            sKeys.put("layout/item_material_file_0", R.layout.item_material_file);
            sKeys.put("layout/item_material_folder_0", R.layout.item_material_folder);
            sKeys.put("layout/item_renewal_tip_holder_0", R.layout.item_renewal_tip_holder);
        }
    }
}
