/*
 * Binds a dialog layout to a MockViewModel in both directions. The model's MutableLiveData values
 * (two strings and four booleans) are pushed into two EditTexts and four CheckBoxes, and user
 * edits in those views are written back into the same LiveData. A bit mask in mDirtyFlags records
 * what changed: setViewModel, invalidateAll and the per-field change handlers set bits.
 * executeBindings then takes and clears the mask under the object lock, re-reads only the affected
 * LiveData, re-registers observers on them and updates the matching views. The save button's
 * clicks go to the model through one reused listener object, and the view-to-model listeners are
 * attached only on a full rebind.
 */
package com.fenmezo.mocktools.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fenmezo.mocktools.BR;
import com.fenmezo.mocktools.R;

/**
 * mViewModel and the view fields assigned through super(...), such as btnSave and cbIsProxy, are
 * inherited from UiMockDialogBinding; this class adds the dirty mask, the observers and the
 * listeners.
 */
public class UiMockDialogBindingImpl extends UiMockDialogBinding  {

    /**
     * No included layouts, so mapBindings is given null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots of the bindings array filled by mapBindings; these views take slots 9
     * to 16, after the nine views in slots 0 to 8.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each value is an index into the 17-element array built in the public constructor, and
        // the casts in the private constructor read those same indexes back.
        sViewsWithIds.put(R.id.btnFinish, 9);
        sViewsWithIds.put(R.id.btnDabao, 10);
        sViewsWithIds.put(R.id.spinnerBranchs, 11);
        sViewsWithIds.put(R.id.btnBi, 12);
        sViewsWithIds.put(R.id.btnUpdateRes, 13);
        sViewsWithIds.put(R.id.cbDebug, 14);
        sViewsWithIds.put(R.id.cbRelease, 15);
        sViewsWithIds.put(R.id.cbAliTest1, 16);
    }
    // variables
    private OnClickListenerImpl mViewModelOnSaveAndroidViewViewOnClickListener;

    /**
     * The 17 passed to mapBindings is the array size, covering slots 0 through 16 used by the
     * casts below.
     */
    public UiMockDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    /**
     * The 6 given to super matches the local field ids 0 to 5 used by updateLiveDataRegistration
     * and onFieldChange. The casts must follow the parameter order of the superclass constructor,
     * not slot order.
     */
    private UiMockDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 6
            ,(android.widget.Button) bindings[12]
            ,(android.widget.Button) bindings[10]
            ,(android.widget.Button) bindings[9]
            ,(android.widget.Button) bindings[6]
            ,(android.widget.Button) bindings[13]
            ,(android.widget.CheckBox) bindings[16]
            ,(android.widget.CheckBox) bindings[14]
            ,(android.widget.CheckBox) bindings[2]
            ,(android.widget.CheckBox) bindings[1]
            ,(android.widget.CheckBox) bindings[15]
            ,(android.widget.CheckBox) bindings[3]
            ,(android.widget.CheckBox) bindings[7]
            ,(android.widget.EditText) bindings[4]
            ,(android.widget.EditText) bindings[8]
            ,(android.widget.LinearLayout) bindings[0]
            ,(androidx.recyclerview.widget.RecyclerView) bindings[5]
            ,(android.widget.Spinner) bindings[11]
            );
        // The nine views reset here are the ones in slots 0 to 8 of the mapped array; their tags
        // are set to null once mapping is done.
        this.btnSave.setTag(null);
        this.cbIsProxy.setTag(null);
        this.cbIsRelease.setTag(null);
        this.cbUseOnlineH5.setTag(null);
        this.cbUserServer.setTag(null);
        this.edtH5Ip.setTag(null);
        this.edtMock.setTag(null);
        this.rlTitle.setTag(null);
        this.rvH5Ips.setTag(null);
        // invalidateAll comes last, after every view field is assigned, so the first rebind it
        // requests finds all views in place. The anonymous listener fields below are already
        // initialised by then, because Java runs field initialisers before the constructor body.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs: 0x80 (flag 7) alone forces every group in executeBindings,
        // because each group mask (0xc1, 0xc2, 0xc4, 0xc8, 0xd0, 0xe0) contains it. It also
        // selects the block that attaches the view-to-model listeners. Example: mask 0x80 gives
        // 0x80 & 0xc4 != 0, so edtMock is refreshed too.
        synchronized(this) {
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Read under the same lock the writers use; any set bit, including bits 8 and 9, counts as
        // pending.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Generic entry point keyed by BR id; only BR.viewModel is recognised. Any other id returns
     * false and changes nothing.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.fenmezo.mocktools.MockViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Flag 6 (0x40) is in every group mask, so a new model, null included, makes the next rebind
     * re-fetch and re-register all six LiveData and re-point the click listener. It does not
     * re-attach the view listeners, which is bit 0x80 only. With a null model every LiveData slot
     * is registered as null, and the views get false or null.
     */
    public void setViewModel(@Nullable com.fenmezo.mocktools.MockViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 isMockServerIp, 1
        // ish5ServerIp, 2 mockServerIp, 3 h5ServerIp, 4 isReleasePack, 5 isProxy. A true result
        // tells the base class a rebind is needed; unknown ids return false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsMockServerIp((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelIsh5ServerIp((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelMockServerIp((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelH5ServerIp((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelIsReleasePack((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeViewModelIsProxy((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler accepts only BR._all; any other fieldId returns false and marks nothing. This
     * one sets flag 0, which re-reads the value for cbUserServer.
     */
    private boolean onChangeViewModelIsMockServerIp(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsMockServerIp, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Flag 1 drives cbUseOnlineH5.
     */
    private boolean onChangeViewModelIsh5ServerIp(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsh5ServerIp, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Flag 2 drives edtMock's text.
     */
    private boolean onChangeViewModelMockServerIp(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelMockServerIp, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Flag 3 drives both edtH5Ip's text and rvH5Ips' visibility.
     */
    private boolean onChangeViewModelH5ServerIp(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelH5ServerIp, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Flag 4 drives cbIsRelease.
     */
    private boolean onChangeViewModelIsReleasePack(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsReleasePack, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Flag 5 drives cbIsProxy.
     */
    private boolean onChangeViewModelIsProxy(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsProxy, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Take-and-clear happens under the lock, so a bit set by another change while views are
        // being written lands in the now-empty mDirtyFlags and leads to another pass instead of
        // being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what the views receive when the model or a LiveData is null. Booleans
        // start as false, strings as null, and safeUnbox later turns a null Boolean from getValue
        // into false.
        java.lang.Boolean viewModelIsMockServerIpGetValue = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsMockServerIp = null;
        boolean viewModelH5IpJavaLangStringLength0 = false;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelH5Ip = null;
        android.view.View.OnClickListener viewModelOnSaveAndroidViewViewOnClickListener = null;
        java.lang.Boolean viewModelIsReleasePackGetValue = false;
        java.lang.Boolean viewModelIsProxyGetValue = false;
        java.lang.String viewModelH5IpGetValue = null;
        int viewModelH5IpJavaLangStringLength0ViewGONEViewVISIBLE = 0;
        java.lang.String viewModelMockServerIpGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsReleasePack = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsProxy = null;
        java.lang.Boolean viewModelIsh5ServerIpGetValue = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsh5ServerIp = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelMockServerIp = null;
        com.fenmezo.mocktools.MockViewModel viewModel = mViewModel;

        // 0xff covers flags 0 to 7, the only ones set outside this method; without any of them
        // there is nothing to read.
        if ((dirtyFlags & 0xffL) != 0) {


            // Mask 0xc1 is the field's own bit 0x1 plus 0x40 (model replaced) and 0x80 (full
            // invalidate). Example: a change to isProxy alone sets 0x20, and 0x20 & 0xc1 == 0, so
            // this read is skipped.
            if ((dirtyFlags & 0xc1L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isMockServerIp()
                        viewModelIsMockServerIp = viewModel.isMockServerIp();
                    }
                    // Runs even when the model is null, so slot 0 is re-pointed at the current
                    // LiveData or cleared, and a previous model's LiveData stops driving this
                    // binding.
                    updateLiveDataRegistration(0, viewModelIsMockServerIp);


                    if (viewModelIsMockServerIp != null) {
                        // read viewModel.isMockServerIp().getValue()
                        viewModelIsMockServerIpGetValue = viewModelIsMockServerIp.getValue();
                    }
            }
            if ((dirtyFlags & 0xc2L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.ish5ServerIp
                        viewModelIsh5ServerIp = viewModel.getIsh5ServerIp();
                    }
                    // Same pattern for slot 1: re-registering here keeps the observer on whichever
                    // LiveData the current model returns.
                    updateLiveDataRegistration(1, viewModelIsh5ServerIp);


                    if (viewModelIsh5ServerIp != null) {
                        // read viewModel.ish5ServerIp.getValue()
                        viewModelIsh5ServerIpGetValue = viewModelIsh5ServerIp.getValue();
                    }
            }
            // The click listener depends only on which model is set, so no LiveData bit (0x1 to
            // 0x20) is in this mask. With a null model the local stays null, and btnSave later
            // gets a null listener.
            if ((dirtyFlags & 0xc0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel::onSave
                        viewModelOnSaveAndroidViewViewOnClickListener = (((mViewModelOnSaveAndroidViewViewOnClickListener == null) ? (mViewModelOnSaveAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewModelOnSaveAndroidViewViewOnClickListener).setValue(viewModel));
                    }
            }
            // Slot 2 holds the mock server string shown in edtMock.
            if ((dirtyFlags & 0xc4L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mockServerIp
                        viewModelMockServerIp = viewModel.getMockServerIp();
                    }
                    updateLiveDataRegistration(2, viewModelMockServerIp);


                    if (viewModelMockServerIp != null) {
                        // read viewModel.mockServerIp.getValue()
                        viewModelMockServerIpGetValue = viewModelMockServerIp.getValue();
                    }
            }
            // Null and empty strings both count as length 0. Example: "" or null gives true, so
            // rvH5Ips becomes GONE; "abc" has length 3, gives false, and becomes VISIBLE.
            if ((dirtyFlags & 0xc8L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.h5ServerIp
                        viewModelH5Ip = viewModel.getH5ServerIp();
                    }
                    updateLiveDataRegistration(3, viewModelH5Ip);


                    if (viewModelH5Ip != null) {
                        // read viewModel.h5ServerIp.getValue()
                        viewModelH5IpGetValue = viewModelH5Ip.getValue();
                    }


                    // read viewModel.h5ServerIp.getValue().length() == 0
                    viewModelH5IpJavaLangStringLength0 = (viewModelH5IpGetValue != null ? viewModelH5IpGetValue.length() : 0) == 0;
                // Marks flag 9 for the empty case or flag 8 for the non-empty case in the local
                // copy of the mask only; mDirtyFlags is not touched.
                if((dirtyFlags & 0xc8L) != 0) {
                    if(viewModelH5IpJavaLangStringLength0) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }


                    // read (viewModel.h5ServerIp.getValue().length() == 0) ? View.GONE : View.VISIBLE
                    viewModelH5IpJavaLangStringLength0ViewGONEViewVISIBLE = ((viewModelH5IpJavaLangStringLength0) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // Slot 4: mask 0xd0 is 0x10 plus the two model and invalidate bits.
            if ((dirtyFlags & 0xd0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isReleasePack
                        viewModelIsReleasePack = viewModel.isReleasePack();
                    }
                    updateLiveDataRegistration(4, viewModelIsReleasePack);


                    if (viewModelIsReleasePack != null) {
                        // read viewModel.isReleasePack.getValue()
                        viewModelIsReleasePackGetValue = viewModelIsReleasePack.getValue();
                    }
            }
            // Slot 5: mask 0xe0 is 0x20 plus the two model and invalidate bits.
            if ((dirtyFlags & 0xe0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isProxy
                        viewModelIsProxy = viewModel.isProxy();
                    }
                    updateLiveDataRegistration(5, viewModelIsProxy);


                    if (viewModelIsProxy != null) {
                        // read viewModel.isProxy.getValue()
                        viewModelIsProxyGetValue = viewModelIsProxy.getValue();
                    }
            }
        }
        // Second phase: views are written only after all reads, using the same masks, so a view is
        // touched only when its source was re-read in this pass.
        if ((dirtyFlags & 0xc0L) != 0) {

            this.btnSave.setOnClickListener(viewModelOnSaveAndroidViewViewOnClickListener);
        }
        // setChecked changes the box only when its state differs. A model update therefore does
        // not echo back through the inverse listener unless the value actually changed.
        if ((dirtyFlags & 0xe0L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.cbIsProxy, androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsProxyGetValue));
        }
        // Runs only on a full invalidate, in practice the one requested by the constructor. The
        // inverse listeners read mViewModel when they fire, so swapping models needs no rewiring.
        // Each setListeners passes null as the plain checked listener, so only the inverse
        // listener is attached.
        if ((dirtyFlags & 0x80L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.cbIsProxy, (android.widget.CompoundButton.OnCheckedChangeListener)null, cbIsProxyandroidCheckedAttrChanged);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.cbIsRelease, (android.widget.CompoundButton.OnCheckedChangeListener)null, cbIsReleaseandroidCheckedAttrChanged);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.cbUseOnlineH5, (android.widget.CompoundButton.OnCheckedChangeListener)null, cbUseOnlineH5androidCheckedAttrChanged);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.cbUserServer, (android.widget.CompoundButton.OnCheckedChangeListener)null, cbUserServerandroidCheckedAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edtH5Ip, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, edtH5IpandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edtMock, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, edtMockandroidTextAttrChanged);
        }
        // cbIsRelease is set after its listener is attached. If its state differs, the listener
        // writes back the same value it was just given.
        if ((dirtyFlags & 0xd0L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.cbIsRelease, androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsReleasePackGetValue));
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.cbUseOnlineH5, androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsh5ServerIpGetValue));
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.cbUserServer, androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsMockServerIpGetValue));
        }
        // The text and the list's visibility come from the same read, so they change together; an
        // empty string both clears the field and hides rvH5Ips.
        if ((dirtyFlags & 0xc8L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edtH5Ip, viewModelH5IpGetValue);
            this.rvH5Ips.setVisibility(viewModelH5IpJavaLangStringLength0ViewGONEViewVISIBLE);
        }
        // Refreshed on flag 2 or on a model or full invalidate.
        if ((dirtyFlags & 0xc4L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edtMock, viewModelMockServerIpGetValue);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        /**
         * The model clicks are forwarded to, replaced on each setValue.
         */
        private com.fenmezo.mocktools.MockViewModel value;

        // returns null when there is no view model to forward clicks to
        public OnClickListenerImpl setValue(com.fenmezo.mocktools.MockViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            // Passes the clicked view straight to the model's onSave.
            this.value.onSave(view);
        }
    }
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener cbIsProxyandroidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.isProxy.getValue()
            //         is viewModel.isProxy.setValue((java.lang.Boolean) callbackArg_0)
            boolean callbackArg_0 = cbIsProxy.isChecked();
            // localize variables for thread safety
            // viewModel
            com.fenmezo.mocktools.MockViewModel viewModel = mViewModel;
            // viewModel.isProxy != null
            boolean viewModelIsProxyJavaLangObjectNull = false;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.isProxy.setValue((java.lang.Boolean) callbackArg_0)
            java.lang.Boolean viewModelIsProxySetValueCallbackArg_0 = null;
            // viewModel.isProxy
            androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsProxy = null;



            // Without a model or a LiveData the user's change is dropped; the box keeps its new
            // state until a later rebind overwrites it.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModelIsProxy = viewModel.isProxy();

                viewModelIsProxyJavaLangObjectNull = (viewModelIsProxy) != (null);
                if (viewModelIsProxyJavaLangObjectNull) {




                    viewModelIsProxySetValueCallbackArg_0 = (callbackArg_0);
                    viewModelIsProxy.setValue(viewModelIsProxySetValueCallbackArg_0);
                }
            }
        }
    };
    /**
     * Writes cbIsRelease's checked state into isReleasePack. The resulting 0x10 change marks
     * cbIsRelease for the next rebind.
     */
    private androidx.databinding.InverseBindingListener cbIsReleaseandroidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.isReleasePack.getValue()
            //         is viewModel.isReleasePack.setValue((java.lang.Boolean) callbackArg_0)
            boolean callbackArg_0 = cbIsRelease.isChecked();
            // localize variables for thread safety
            // viewModel
            com.fenmezo.mocktools.MockViewModel viewModel = mViewModel;
            // viewModel.isReleasePack != null
            boolean viewModelIsReleasePackJavaLangObjectNull = false;
            // viewModel.isReleasePack.setValue((java.lang.Boolean) callbackArg_0)
            java.lang.Boolean viewModelIsReleasePackSetValueCallbackArg_0 = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.isReleasePack
            androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsReleasePack = null;



            // The model is read once into a local, so a concurrent setViewModel cannot switch
            // models between the null check and the write.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModelIsReleasePack = viewModel.isReleasePack();

                viewModelIsReleasePackJavaLangObjectNull = (viewModelIsReleasePack) != (null);
                if (viewModelIsReleasePackJavaLangObjectNull) {




                    viewModelIsReleasePackSetValueCallbackArg_0 = (callbackArg_0);
                    viewModelIsReleasePack.setValue(viewModelIsReleasePackSetValueCallbackArg_0);
                }
            }
        }
    };
    /**
     * Writes cbUseOnlineH5's state into ish5ServerIp through getIsh5ServerIp, the same accessor
     * the rebind reads.
     */
    private androidx.databinding.InverseBindingListener cbUseOnlineH5androidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.ish5ServerIp.getValue()
            //         is viewModel.ish5ServerIp.setValue((java.lang.Boolean) callbackArg_0)
            boolean callbackArg_0 = cbUseOnlineH5.isChecked();
            // localize variables for thread safety
            // viewModel.ish5ServerIp != null
            boolean viewModelIsh5ServerIpJavaLangObjectNull = false;
            // viewModel
            com.fenmezo.mocktools.MockViewModel viewModel = mViewModel;
            // viewModel.ish5ServerIp
            androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsh5ServerIp = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.ish5ServerIp.setValue((java.lang.Boolean) callbackArg_0)
            java.lang.Boolean viewModelIsh5ServerIpSetValueCallbackArg_0 = null;



            // A null model or LiveData ends the handler without writing anything.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModelIsh5ServerIp = viewModel.getIsh5ServerIp();

                viewModelIsh5ServerIpJavaLangObjectNull = (viewModelIsh5ServerIp) != (null);
                if (viewModelIsh5ServerIpJavaLangObjectNull) {




                    viewModelIsh5ServerIpSetValueCallbackArg_0 = (callbackArg_0);
                    viewModelIsh5ServerIp.setValue(viewModelIsh5ServerIpSetValueCallbackArg_0);
                }
            }
        }
    };
    /**
     * Writes cbUserServer's state into the LiveData returned by isMockServerIp, slot 0.
     */
    private androidx.databinding.InverseBindingListener cbUserServerandroidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.isMockServerIp.getValue()
            //         is viewModel.isMockServerIp.setValue((java.lang.Boolean) callbackArg_0)
            boolean callbackArg_0 = cbUserServer.isChecked();
            // localize variables for thread safety
            // viewModel.isMockServerIp != null
            boolean viewModelIsMockServerIpJavaLangObjectNull = false;
            // viewModel
            com.fenmezo.mocktools.MockViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.isMockServerIp.setValue((java.lang.Boolean) callbackArg_0)
            java.lang.Boolean viewModelIsMockServerIpSetValueCallbackArg_0 = null;
            // viewModel.isMockServerIp
            androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsMockServerIp = null;



            // Same two-level null check as the other handlers; both levels must pass before
            // setValue runs.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModelIsMockServerIp = viewModel.isMockServerIp();

                viewModelIsMockServerIpJavaLangObjectNull = (viewModelIsMockServerIp) != (null);
                if (viewModelIsMockServerIpJavaLangObjectNull) {




                    viewModelIsMockServerIpSetValueCallbackArg_0 = (callbackArg_0);
                    viewModelIsMockServerIp.setValue(viewModelIsMockServerIpSetValueCallbackArg_0);
                }
            }
        }
    };
    /**
     * Writes edtH5Ip's text into h5ServerIp. That sets flag 3, so the next rebind recomputes
     * rvH5Ips' visibility: typing a first character shows the list, and deleting the last one
     * hides it.
     */
    private androidx.databinding.InverseBindingListener edtH5IpandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.h5ServerIp.getValue()
            //         is viewModel.h5ServerIp.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(edtH5Ip);
            // localize variables for thread safety
            // viewModel.h5ServerIp
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelH5Ip = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            com.fenmezo.mocktools.MockViewModel viewModel = mViewModel;
            // viewModel.h5ServerIp.setValue((java.lang.String) callbackArg_0)
            java.lang.String viewModelH5IpSetValueCallbackArg_0 = null;
            // viewModel.h5ServerIp != null
            boolean viewModelH5IpJavaLangObjectNull = false;



            // With no model the typed text stays only in the EditText.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModelH5Ip = viewModel.getH5ServerIp();

                viewModelH5IpJavaLangObjectNull = (viewModelH5Ip) != (null);
                if (viewModelH5IpJavaLangObjectNull) {




                    viewModelH5IpSetValueCallbackArg_0 = (callbackArg_0);
                    viewModelH5Ip.setValue(viewModelH5IpSetValueCallbackArg_0);
                }
            }
        }
    };
    /**
     * Writes edtMock's text into mockServerIp. The following 0x4 rebind sets the same text, which
     * leaves the field unchanged when it already matches.
     */
    private androidx.databinding.InverseBindingListener edtMockandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.mockServerIp.getValue()
            //         is viewModel.mockServerIp.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(edtMock);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            com.fenmezo.mocktools.MockViewModel viewModel = mViewModel;
            // viewModel.mockServerIp != null
            boolean viewModelMockServerIpJavaLangObjectNull = false;
            // viewModel.mockServerIp
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelMockServerIp = null;
            // viewModel.mockServerIp.setValue((java.lang.String) callbackArg_0)
            java.lang.String viewModelMockServerIpSetValueCallbackArg_0 = null;



            // Null model or null LiveData means the edit is not stored anywhere.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModelMockServerIp = viewModel.getMockServerIp();

                viewModelMockServerIpJavaLangObjectNull = (viewModelMockServerIp) != (null);
                if (viewModelMockServerIpJavaLangObjectNull) {




                    viewModelMockServerIpSetValueCallbackArg_0 = (callbackArg_0);
                    viewModelMockServerIp.setValue(viewModelMockServerIpSetValueCallbackArg_0);
                }
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.isMockServerIp
        flag 1 (0x2L): viewModel.ish5ServerIp
        flag 2 (0x4L): viewModel.mockServerIp
        flag 3 (0x8L): viewModel.h5ServerIp
        flag 4 (0x10L): viewModel.isReleasePack
        flag 5 (0x20L): viewModel.isProxy
        flag 6 (0x40L): viewModel
        flag 7 (0x80L): null
        flag 8 (0x100L): viewModel.h5ServerIp.getValue().length() == 0 ? View.GONE : View.VISIBLE
        flag 9 (0x200L): viewModel.h5ServerIp.getValue().length() == 0 ? View.GONE : View.VISIBLE
    flag mapping end*/
}
