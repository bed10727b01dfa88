/*
 * Declares the typed binding for the activity_new_login layout: eight view references, a
 * NewLoginViewModel and a ClickPresenter variable, and factory methods. inflate overloads create
 * the views from R.layout.activity_new_login, and bind overloads wrap a view already inflated from
 * that layout. Subclasses supply setModel and setPresenter, which store the values the getters
 * return.
 */
package com.velrezo.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velrezo.common.presenter.ClickPresenter;
import com.velrezo.user.R;
import com.velrezo.user.viewmodel.NewLoginViewModel;

/**
 * Subclasses must implement the two setters. The constructor only stores views that the caller has
 * already located.
 */
public abstract class ActivityNewLoginBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox activityNewLoginCheckBox;

  @NonNull
  public final ImageView activityNewLoginIvIcon;

  @NonNull
  public final ImageView activityNewLoginIvWechat;

  @NonNull
  public final LinearLayout activityNewLoginLlThirdTitle;

  @NonNull
  public final TextView activityNewLoginTvHint;

  @NonNull
  public final TextView activityNewLoginTvPhoneLogin;

  @NonNull
  public final TextView activityNewLoginTvPrivateAgreement;

  @NonNull
  public final TextView activityNewLoginTvUserAgreement;

  /**
   * Written by the subclass's setModel and read through getModel; null until a model is set.
   */
  @Bindable
  protected NewLoginViewModel mModel;

  /**
   * Written by the subclass's setPresenter; getPresenter returns null until one is set.
   */
  @Bindable
  protected ClickPresenter mPresenter;

  /**
   * _localFieldCount goes to ViewDataBinding and sets how many observable local fields the
   * subclass tracks. The views are stored in the order given, with no null checks.
   */
  protected ActivityNewLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox activityNewLoginCheckBox, ImageView activityNewLoginIvIcon,
      ImageView activityNewLoginIvWechat, LinearLayout activityNewLoginLlThirdTitle,
      TextView activityNewLoginTvHint, TextView activityNewLoginTvPhoneLogin,
      TextView activityNewLoginTvPrivateAgreement, TextView activityNewLoginTvUserAgreement) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityNewLoginCheckBox = activityNewLoginCheckBox;
    this.activityNewLoginIvIcon = activityNewLoginIvIcon;
    this.activityNewLoginIvWechat = activityNewLoginIvWechat;
    this.activityNewLoginLlThirdTitle = activityNewLoginLlThirdTitle;
    this.activityNewLoginTvHint = activityNewLoginTvHint;
    this.activityNewLoginTvPhoneLogin = activityNewLoginTvPhoneLogin;
    this.activityNewLoginTvPrivateAgreement = activityNewLoginTvPrivateAgreement;
    this.activityNewLoginTvUserAgreement = activityNewLoginTvUserAgreement;
  }

  /**
   * Implementations store the model in mModel; a null argument clears it.
   */
  public abstract void setModel(@Nullable NewLoginViewModel model);

  @Nullable
  public NewLoginViewModel getModel() {
    return mModel;
  }

  public abstract void setPresenter(@Nullable ClickPresenter presenter);

  @Nullable
  public ClickPresenter getPresenter() {
    return mPresenter;
  }

  /**
   * Uses the default DataBindingComponent set through DataBindingUtil. With attachToRoot false,
   * root only supplies layout parameters.
   */
  @NonNull
  public static ActivityNewLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes the component straight to inflateInternal with the fixed activity_new_login layout id.
   */
  @NonNull
  @Deprecated
  public static ActivityNewLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityNewLoginBinding>inflateInternal(inflater, R.layout.activity_new_login, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityNewLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityNewLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false attach mean the inflated root gets no parent layout parameters.
    return ViewDataBinding.<ActivityNewLoginBinding>inflateInternal(inflater, R.layout.activity_new_login, null, false, component);
  }

  /**
   * The view must be the root of an activity_new_login layout, since the layout id is fixed in the
   * call below.
   */
  public static ActivityNewLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityNewLoginBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityNewLoginBinding)bind(component, view, R.layout.activity_new_login);
  }
}
