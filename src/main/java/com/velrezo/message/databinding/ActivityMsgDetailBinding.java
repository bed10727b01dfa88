/*
 * Gives typed access to the activity_msg_detail layout: eight views as final fields, plus two
 * bindable variables, a MsgDetailViewModel and a YyMsgDetail item. Each inflate overload ends in
 * ViewDataBinding.inflateInternal with that layout, and bind wraps an existing view. The setters
 * are abstract and implemented by a subclass, and the getters return the stored fields, which are
 * null until set.
 */
package com.velrezo.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velrezo.common.widget.CircleImageView;
import com.velrezo.common.widget.LeftTvRightTvArrowView;
import com.velrezo.common.widget.TitleView;
import com.velrezo.message.R;
import com.velrezo.message.entity.YyMsgDetail;
import com.velrezo.message.viewmodel.MsgDetailViewModel;

public abstract class ActivityMsgDetailBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView dept;

  @NonNull
  public final TextView doctorName;

  @NonNull
  public final CircleImageView img;

  @NonNull
  public final LeftTvRightTvArrowView jzPerson;

  @NonNull
  public final LeftTvRightTvArrowView jzTime;

  @NonNull
  public final TextView order;

  @NonNull
  public final TitleView titleView;

  @Bindable
  protected MsgDetailViewModel mModel;

  /**
   * A second bindable variable next to mModel; because it is protected, the subclass's setItem
   * assigns it.
   */
  @Bindable
  protected YyMsgDetail mItem;

  /**
   * Views arrive in alphabetical field order, container first and titleView last; jzPerson and
   * jzTime share a type, so swapping them would compile but mislabel both.
   */
  protected ActivityMsgDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout container, TextView dept, TextView doctorName, CircleImageView img,
      LeftTvRightTvArrowView jzPerson, LeftTvRightTvArrowView jzTime, TextView order,
      TitleView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.dept = dept;
    this.doctorName = doctorName;
    this.img = img;
    this.jzPerson = jzPerson;
    this.jzTime = jzTime;
    this.order = order;
    this.titleView = titleView;
  }

  public abstract void setModel(@Nullable MsgDetailViewModel model);

  @Nullable
  public MsgDetailViewModel getModel() {
    return mModel;
  }

  public abstract void setItem(@Nullable YyMsgDetail item);

  @Nullable
  public YyMsgDetail getItem() {
    return mItem;
  }

  @NonNull
  public static ActivityMsgDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; the deprecated overload below takes one explicitly.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMsgDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the view is not added to
    // it.
    return ViewDataBinding.<ActivityMsgDetailBinding>inflateInternal(inflater, R.layout.activity_msg_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMsgDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMsgDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root view gets no parent layout parameters.
    return ViewDataBinding.<ActivityMsgDetailBinding>inflateInternal(inflater, R.layout.activity_msg_detail, null, false, component);
  }

  public static ActivityMsgDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMsgDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an already inflated view instead of inflating one; the result is cast to this type.
    return (ActivityMsgDetailBinding)bind(component, view, R.layout.activity_msg_detail);
  }
}
