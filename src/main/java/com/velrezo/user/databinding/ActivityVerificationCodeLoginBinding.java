/*
 * Declares the binding for the verification-code login layout: fifteen non-null view references,
 * the bindable variables model and presenter, and factory methods that inflate or bind that
 * layout. The setters are abstract, so a concrete subclass decides how a change is scheduled for
 * rebinding, while the getters here return the stored fields directly. Every inflate and bind
 * overload ends in ViewDataBinding with R.layout.activity_verification_code_login, using the
 * default DataBindingComponent unless a component is passed in.
 */
package com.velrezo.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velrezo.common.presenter.ClickPresenter;
import com.velrezo.common.widget.TitleView;
import com.velrezo.user.R;
import com.velrezo.user.viewmodel.VerificationCodeViewModel;

public abstract class ActivityVerificationCodeLoginBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout activityCodeLoginCslLogin;

  @NonNull
  public final EditText activityCodeLoginEtCode;

  @NonNull
  public final EditText activityCodeLoginEtCodeNumber;

  @NonNull
  public final ImageView activityCodeLoginIvCode;

  @NonNull
  public final ImageView activityCodeLoginIvCodeNumber;

  @NonNull
  public final TextView activityCodeLoginTvGetCode;

  @NonNull
  public final TextView activityCodeLoginTvLogin;

  @NonNull
  public final TextView activityCodeLoginTvTitle;

  @NonNull
  public final CheckBox activityNewLoginCheckBox;

  @NonNull
  public final TextView activityNewLoginTvHint;

  @NonNull
  public final TextView activityVerificationLoginTvPrivateAgreement;

  @NonNull
  public final TextView activityVerificationLoginTvUserAgreement;

  @NonNull
  public final TitleView titleView;

  @NonNull
  public final TextView tvCodeNumberdivider;

  @NonNull
  public final TextView tvCodedivider;

  @Bindable
  protected VerificationCodeViewModel mModel;

  /**
   * Stored the same way as mModel, through the subclass's setPresenter.
   */
  @Bindable
  protected ClickPresenter mPresenter;

  /**
   * Receives views already taken from the inflated layout, in this parameter order.
   * _localFieldCount is the number of observable fields the subclass watches.
   */
  protected ActivityVerificationCodeLoginBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout activityCodeLoginCslLogin,
      EditText activityCodeLoginEtCode, EditText activityCodeLoginEtCodeNumber,
      ImageView activityCodeLoginIvCode, ImageView activityCodeLoginIvCodeNumber,
      TextView activityCodeLoginTvGetCode, TextView activityCodeLoginTvLogin,
      TextView activityCodeLoginTvTitle, CheckBox activityNewLoginCheckBox,
      TextView activityNewLoginTvHint, TextView activityVerificationLoginTvPrivateAgreement,
      TextView activityVerificationLoginTvUserAgreement, TitleView titleView,
      TextView tvCodeNumberdivider, TextView tvCodedivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityCodeLoginCslLogin = activityCodeLoginCslLogin;
    this.activityCodeLoginEtCode = activityCodeLoginEtCode;
    this.activityCodeLoginEtCodeNumber = activityCodeLoginEtCodeNumber;
    this.activityCodeLoginIvCode = activityCodeLoginIvCode;
    this.activityCodeLoginIvCodeNumber = activityCodeLoginIvCodeNumber;
    this.activityCodeLoginTvGetCode = activityCodeLoginTvGetCode;
    this.activityCodeLoginTvLogin = activityCodeLoginTvLogin;
    this.activityCodeLoginTvTitle = activityCodeLoginTvTitle;
    this.activityNewLoginCheckBox = activityNewLoginCheckBox;
    this.activityNewLoginTvHint = activityNewLoginTvHint;
    this.activityVerificationLoginTvPrivateAgreement = activityVerificationLoginTvPrivateAgreement;
    this.activityVerificationLoginTvUserAgreement = activityVerificationLoginTvUserAgreement;
    this.titleView = titleView;
    this.tvCodeNumberdivider = tvCodeNumberdivider;
    this.tvCodedivider = tvCodedivider;
  }

  /**
   * Left abstract; getModel only returns whatever the implementation stored in mModel, which may
   * be null.
   */
  public abstract void setModel(@Nullable VerificationCodeViewModel model);

  @Nullable
  public VerificationCodeViewModel getModel() {
    return mModel;
  }

  /**
   * Same contract as setModel; getPresenter returns mPresenter, which may be null.
   */
  public abstract void setPresenter(@Nullable ClickPresenter presenter);

  @Nullable
  public ClickPresenter getPresenter() {
    return mPresenter;
  }

  @NonNull
  public static ActivityVerificationCodeLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the new view is not added
    // to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static ActivityVerificationCodeLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates activity_verification_code_login and returns its binding typed as this class. The
    // component is accepted as Object and passed through unchanged.
    return ViewDataBinding.<ActivityVerificationCodeLoginBinding>inflateInternal(inflater, R.layout.activity_verification_code_login, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityVerificationCodeLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the returned root view has no parent and gets no layout
    // parameters from one.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static ActivityVerificationCodeLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same inflation as the four-argument form, with no parent and no attachment.
    return ViewDataBinding.<ActivityVerificationCodeLoginBinding>inflateInternal(inflater, R.layout.activity_verification_code_login, null, false, component);
  }

  public static ActivityVerificationCodeLoginBinding bind(@NonNull View view) {
    // The view must be the root of activity_verification_code_login. The default component is
    // used.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static ActivityVerificationCodeLoginBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks up the binding for this view under the layout id and casts the result to this type.
    return (ActivityVerificationCodeLoginBinding)bind(component, view, R.layout.activity_verification_code_login);
  }
}
