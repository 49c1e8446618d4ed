// The data-binding compiler generates this class per package with binding classes: it maps the
// package's data-binding layouts to their binding classes.
package com.fenmezo.mocktools;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenmezo.mocktools.databinding.ItemH5ipsHolderBindingImpl;
import com.fenmezo.mocktools.databinding.UiMockDialogBindingImpl;

import java.util.HashMap;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local ids start at 1 because SparseIntArray.get returns 0 for an unknown key, so 0 means the
     * layout is not from this package.
     */
    private static final int LAYOUT_ITEMH5IPSHOLDER = 1;

    private static final int LAYOUT_UIMOCKDIALOG = 2;

    /**
     * Maps the app's R.layout ids to the local ids used in the switch below.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_h5ips_holder, LAYOUT_ITEMH5IPSHOLDER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ui_mock_dialog, LAYOUT_UIMOCKDIALOG);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // For example, R.layout.ui_mock_dialog maps to 2, while any layout from another package
        // maps to 0 and the method returns null, so the merged mapper can ask its other mappers.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // The root view of each binding layout carries a layout tag; without one, the view
            // cannot be matched to a binding class.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case LAYOUT_ITEMH5IPSHOLDER: {
                    // Only the single tag listed for each layout is accepted; any other tag throws
                    // instead of binding with the wrong class.
                    if ("layout/item_h5ips_holder_0".equals(tag)) {
                        return new ItemH5ipsHolderBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_h5ips_holder is invalid. Received: " + tag);
                }
                case LAYOUT_UIMOCKDIALOG: {
                    if ("layout/ui_mock_dialog_0".equals(tag)) {
                        return new UiMockDialogBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for ui_mock_dialog is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // None of the package's layouts has a <merge> root.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag gives 0, the same result as a tag that is not listed.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // An id that is not listed returns null.
        return InnerBrLookup.sKeys.get(localId);
    }

    /**
     * The holder class is loaded on the first call to convertBrIdToString, so its table is built
     * only when first needed.
     */
    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(3);

        static {
            // For example, convertBrIdToString(6) returns "viewModel".
            sKeys.put(BR._all, "_all");
            sKeys.put(BR.entity, "entity");
            sKeys.put(BR.viewModel, "viewModel");
        }
    }

    private static class InnerLayoutIdLookup {
        /**
         * The reverse of the tag checks in getDataBinder: it maps each tag to its R.layout id.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

        static {
            sKeys.put("layout/item_h5ips_holder_0", R.layout.item_h5ips_holder);
            sKeys.put("layout/ui_mock_dialog_0", R.layout.ui_mock_dialog);
        }
    }
}
