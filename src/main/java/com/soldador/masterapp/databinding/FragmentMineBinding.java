/*
 * Abstract binding for the fragment_mine layout that exposes 52 views as final public fields. It
 * declares no bindable variables, so it gives only typed access to views and does not push data
 * into them. Static inflate and bind factories create instances through ViewDataBinding. The
 * concrete subclass maps each layout view into the constructor in parameter order.
 */
package com.soldador.masterapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.soldador.baselib.widget.CircleImageView;
import com.soldador.masterapp.R;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;

public abstract class FragmentMineBinding extends ViewDataBinding {
  /**
   * Typed as TextView, so it has no Button-specific API; clicks go through the ordinary View
   * listener methods.
   */
  @NonNull
  public final TextView btnSplitManager;

  @NonNull
  public final ConstraintLayout clCalendar;

  @NonNull
  public final ConstraintLayout clHelp;

  @NonNull
  public final ConstraintLayout clHelper;

  @NonNull
  public final ConstraintLayout clNews;

  @NonNull
  public final ConstraintLayout clOldTask;

  @NonNull
  public final ConstraintLayout clPower;

  @NonNull
  public final ConstraintLayout clSetting;

  @NonNull
  public final ConstraintLayout clShop;

  @NonNull
  public final ConstraintLayout clSplitMoneyGroup;

  @NonNull
  public final FrameLayout flMineStars;

  /**
   * Flow is a ConstraintLayout virtual helper: it positions the views it references but draws
   * nothing of its own.
   */
  @NonNull
  public final Flow flow;

  /**
   * Typed only as View, like leftPadding, newsLine, shopLine and the other View fields, so any
   * subtype API needs a cast.
   */
  @NonNull
  public final View head;

  @NonNull
  public final ImageView ivCalendar;

  @NonNull
  public final ImageView ivHelp;

  @NonNull
  public final ImageView ivHelper;

  @NonNull
  public final ImageView ivMineNews;

  @NonNull
  public final ImageView ivOldTask;

  @NonNull
  public final ImageView ivPower;

  @NonNull
  public final ImageView ivSetting;

  @NonNull
  public final ImageView ivShop;

  @NonNull
  public final ImageView ivShopNew;

  /**
   * Typed as CircleImageView from the project's base library; the subclass casts the layout view
   * to this class, so the layout must use it or construction throws ClassCastException.
   */
  @NonNull
  public final CircleImageView ivUserHead;

  @NonNull
  public final View leftPadding;

  @NonNull
  public final View newsLine;

  @NonNull
  public final View newsLine2;

  /**
   * Banner and RectangleIndicator come from the com.youth.banner library; this class only holds
   * references and configures neither of them.
   */
  @NonNull
  public final Banner renewalTipBanner;

  @NonNull
  public final RectangleIndicator renewalTipIndicator;

  @NonNull
  public final View rightPadding;

  @NonNull
  public final View shopLine;

  @NonNull
  public final View shopLine2;

  @NonNull
  public final ImageView teacherAccount;

  @NonNull
  public final View teacherAccountPoint;

  @NonNull
  public final TextView tvCalendar;

  @NonNull
  public final TextView tvHelp;

  @NonNull
  public final TextView tvHelper;

  @NonNull
  public final TextView tvMineInstitutionId;

  @NonNull
  public final TextView tvMineName;

  @NonNull
  public final TextView tvMineSchool;

  @NonNull
  public final TextView tvMineStars;

  @NonNull
  public final TextView tvMoney;

  @NonNull
  public final TextView tvMoneyTips;

  @NonNull
  public final TextView tvMoneyTitle;

  @NonNull
  public final TextView tvNews;

  @NonNull
  public final TextView tvNewsNum;

  @NonNull
  public final TextView tvOldTask;

  @NonNull
  public final TextView tvPower;

  @NonNull
  public final TextView tvSetting;

  @NonNull
  public final TextView tvShop;

  @NonNull
  public final View vCenterBg;

  @NonNull
  public final View vShadow;

  @NonNull
  public final View viewDivider;

  /**
   * Parameter order is alphabetical by field and must match the order of the subclass's casts; a
   * reorder here without a matching change there would hand views to the wrong fields or fail a
   * cast.
   */
  protected FragmentMineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnSplitManager, ConstraintLayout clCalendar, ConstraintLayout clHelp,
      ConstraintLayout clHelper, ConstraintLayout clNews, ConstraintLayout clOldTask,
      ConstraintLayout clPower, ConstraintLayout clSetting, ConstraintLayout clShop,
      ConstraintLayout clSplitMoneyGroup, FrameLayout flMineStars, Flow flow, View head,
      ImageView ivCalendar, ImageView ivHelp, ImageView ivHelper, ImageView ivMineNews,
      ImageView ivOldTask, ImageView ivPower, ImageView ivSetting, ImageView ivShop,
      ImageView ivShopNew, CircleImageView ivUserHead, View leftPadding, View newsLine,
      View newsLine2, Banner renewalTipBanner, RectangleIndicator renewalTipIndicator,
      View rightPadding, View shopLine, View shopLine2, ImageView teacherAccount,
      View teacherAccountPoint, TextView tvCalendar, TextView tvHelp, TextView tvHelper,
      TextView tvMineInstitutionId, TextView tvMineName, TextView tvMineSchool,
      TextView tvMineStars, TextView tvMoney, TextView tvMoneyTips, TextView tvMoneyTitle,
      TextView tvNews, TextView tvNewsNum, TextView tvOldTask, TextView tvPower, TextView tvSetting,
      TextView tvShop, View vCenterBg, View vShadow, View viewDivider) {
    // _localFieldCount is the number of observable fields the subclass tracks;
    // FragmentMineBindingImpl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSplitManager = btnSplitManager;
    this.clCalendar = clCalendar;
    this.clHelp = clHelp;
    this.clHelper = clHelper;
    this.clNews = clNews;
    this.clOldTask = clOldTask;
    this.clPower = clPower;
    this.clSetting = clSetting;
    this.clShop = clShop;
    this.clSplitMoneyGroup = clSplitMoneyGroup;
    this.flMineStars = flMineStars;
    this.flow = flow;
    this.head = head;
    this.ivCalendar = ivCalendar;
    this.ivHelp = ivHelp;
    this.ivHelper = ivHelper;
    this.ivMineNews = ivMineNews;
    this.ivOldTask = ivOldTask;
    this.ivPower = ivPower;
    this.ivSetting = ivSetting;
    this.ivShop = ivShop;
    this.ivShopNew = ivShopNew;
    this.ivUserHead = ivUserHead;
    this.leftPadding = leftPadding;
    this.newsLine = newsLine;
    this.newsLine2 = newsLine2;
    this.renewalTipBanner = renewalTipBanner;
    this.renewalTipIndicator = renewalTipIndicator;
    this.rightPadding = rightPadding;
    this.shopLine = shopLine;
    this.shopLine2 = shopLine2;
    this.teacherAccount = teacherAccount;
    this.teacherAccountPoint = teacherAccountPoint;
    this.tvCalendar = tvCalendar;
    this.tvHelp = tvHelp;
    this.tvHelper = tvHelper;
    this.tvMineInstitutionId = tvMineInstitutionId;
    this.tvMineName = tvMineName;
    this.tvMineSchool = tvMineSchool;
    this.tvMineStars = tvMineStars;
    this.tvMoney = tvMoney;
    this.tvMoneyTips = tvMoneyTips;
    this.tvMoneyTitle = tvMoneyTitle;
    this.tvNews = tvNews;
    this.tvNewsNum = tvNewsNum;
    this.tvOldTask = tvOldTask;
    this.tvPower = tvPower;
    this.tvSetting = tvSetting;
    this.tvShop = tvShop;
    this.vCenterBg = vCenterBg;
    this.vShadow = vShadow;
    this.viewDivider = viewDivider;
  }

  /**
   * Default-component overload; attachToRoot decides whether the inflated view is added to root,
   * and root can still supply layout parameters when it is false.
   */
  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMineBinding>inflateInternal(inflater, R.layout.fragment_mine, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the caller must place binding.getRoot() into a hierarchy itself.
   */
  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMineBinding>inflateInternal(inflater, R.layout.fragment_mine, null, false, component);
  }

  /**
   * Wraps a view that was already inflated; the cast in the deprecated overload assumes that view
   * came from fragment_mine.
   */
  public static FragmentMineBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMineBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentMineBinding)bind(component, view, R.layout.fragment_mine);
  }
}
