/*
 * Exposes the views of the ui_mock_dialog layout as public final fields and holds the
 * MockViewModel that the layout's binding expressions read. The protected constructor receives
 * each view already resolved by a subclass, stores it in its field, and passes the component, root
 * and local field count up to ViewDataBinding. Callers get an instance from the inflate overloads,
 * which inflate R.layout.ui_mock_dialog, or from bind for a view already inflated from that
 * layout. setViewModel is abstract, so a concrete subclass decides how a new model marks the
 * bindings for update.
 */
package com.fenmezo.mocktools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmezo.mocktools.MockViewModel;
import com.fenmezo.mocktools.R;

public abstract class UiMockDialogBinding extends ViewDataBinding {
  @NonNull
  public final Button btnBi;

  @NonNull
  public final Button btnDabao;

  @NonNull
  public final Button btnFinish;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final Button btnUpdateRes;

  @NonNull
  public final CheckBox cbAliTest1;

  @NonNull
  public final CheckBox cbDebug;

  @NonNull
  public final CheckBox cbIsProxy;

  @NonNull
  public final CheckBox cbIsRelease;

  @NonNull
  public final CheckBox cbRelease;

  @NonNull
  public final CheckBox cbUseOnlineH5;

  @NonNull
  public final CheckBox cbUserServer;

  @NonNull
  public final EditText edtH5Ip;

  @NonNull
  public final EditText edtMock;

  @NonNull
  public final LinearLayout rlTitle;

  @NonNull
  public final RecyclerView rvH5Ips;

  @NonNull
  public final Spinner spinnerBranchs;

  @Bindable
  protected MockViewModel mViewModel;

  protected UiMockDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnBi, Button btnDabao, Button btnFinish, Button btnSave, Button btnUpdateRes,
      CheckBox cbAliTest1, CheckBox cbDebug, CheckBox cbIsProxy, CheckBox cbIsRelease,
      CheckBox cbRelease, CheckBox cbUseOnlineH5, CheckBox cbUserServer, EditText edtH5Ip,
      EditText edtMock, LinearLayout rlTitle, RecyclerView rvH5Ips, Spinner spinnerBranchs) {
    // _localFieldCount tells ViewDataBinding how many observable fields the subclass tracks for
    // change callbacks.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBi = btnBi;
    this.btnDabao = btnDabao;
    this.btnFinish = btnFinish;
    this.btnSave = btnSave;
    this.btnUpdateRes = btnUpdateRes;
    this.cbAliTest1 = cbAliTest1;
    this.cbDebug = cbDebug;
    this.cbIsProxy = cbIsProxy;
    this.cbIsRelease = cbIsRelease;
    this.cbRelease = cbRelease;
    this.cbUseOnlineH5 = cbUseOnlineH5;
    this.cbUserServer = cbUserServer;
    this.edtH5Ip = edtH5Ip;
    this.edtMock = edtMock;
    this.rlTitle = rlTitle;
    this.rvH5Ips = rvH5Ips;
    this.spinnerBranchs = spinnerBranchs;
  }

  /**
   * A concrete subclass both stores the model in mViewModel and schedules the rebind.
   */
  public abstract void setViewModel(@Nullable MockViewModel viewModel);

  @Nullable
  public MockViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static UiMockDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UiMockDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot only takes effect when root is non-null, and a non-null root also supplies
    // layout params for the top view of the layout.
    return ViewDataBinding.<UiMockDialogBinding>inflateInternal(inflater, R.layout.ui_mock_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static UiMockDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UiMockDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent the XML root's layout params are dropped, so whoever adds the view decides
    // its size.
    return ViewDataBinding.<UiMockDialogBinding>inflateInternal(inflater, R.layout.ui_mock_dialog, null, false, component);
  }

  public static UiMockDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static UiMockDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because the superclass bind returns a plain ViewDataBinding looked up by
    // the ui_mock_dialog layout id.
    return (UiMockDialogBinding)bind(component, view, R.layout.ui_mock_dialog);
  }
}
