/*
 * Gives typed access to the activity_message_center layout: eleven views as final fields, plus two
 * bindable variables, a MessageCenterViewModel and a ClickPresenter. Each inflate overload ends in
 * ViewDataBinding.inflateInternal with that layout, and bind wraps an existing view. The setters
 * are abstract and implemented by the subclass, while the getters only return the stored fields,
 * so what they return depends on how that subclass stores them.
 */
package com.velrezo.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velrezo.common.presenter.ClickPresenter;
import com.velrezo.common.widget.TitleView;
import com.velrezo.message.R;
import com.velrezo.message.viewmodel.MessageCenterViewModel;

public abstract class ActivityMessageCenterBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivRecommend;

  @NonNull
  public final ImageView ivSystem;

  @NonNull
  public final TextView recommendDivider;

  @NonNull
  public final RelativeLayout rlRecommend;

  @NonNull
  public final RelativeLayout rlSystem;

  @NonNull
  public final TextView systemDivider;

  @NonNull
  public final TitleView titleView;

  @NonNull
  public final TextView tvRecommend;

  @NonNull
  public final TextView tvRecommendNumber;

  @NonNull
  public final TextView tvSystem;

  @NonNull
  public final TextView tvSystemNumber;

  /**
   * Both bindable fields are protected so the subclass setters can assign them, and they stay null
   * until set.
   */
  @Bindable
  protected MessageCenterViewModel mModel;

  @Bindable
  protected ClickPresenter mClickPresenter;

  /**
   * Views come in alphabetical field order rather than layout order; several share a type, so
   * passing two in swapped positions would still compile and mislabel views.
   */
  protected ActivityMessageCenterBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivRecommend, ImageView ivSystem, TextView recommendDivider,
      RelativeLayout rlRecommend, RelativeLayout rlSystem, TextView systemDivider,
      TitleView titleView, TextView tvRecommend, TextView tvRecommendNumber, TextView tvSystem,
      TextView tvSystemNumber) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivRecommend = ivRecommend;
    this.ivSystem = ivSystem;
    this.recommendDivider = recommendDivider;
    this.rlRecommend = rlRecommend;
    this.rlSystem = rlSystem;
    this.systemDivider = systemDivider;
    this.titleView = titleView;
    this.tvRecommend = tvRecommend;
    this.tvRecommendNumber = tvRecommendNumber;
    this.tvSystem = tvSystem;
    this.tvSystemNumber = tvSystemNumber;
  }

  public abstract void setModel(@Nullable MessageCenterViewModel model);

  @Nullable
  public MessageCenterViewModel getModel() {
    return mModel;
  }

  /**
   * Abstract like setModel; the subclass decides whether setting it triggers a rebind.
   */
  public abstract void setClickPresenter(@Nullable ClickPresenter clickPresenter);

  @Nullable
  public ClickPresenter getClickPresenter() {
    return mClickPresenter;
  }

  @NonNull
  public static ActivityMessageCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; the deprecated overload below takes one explicitly.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMessageCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the view is not added to
    // it.
    return ViewDataBinding.<ActivityMessageCenterBinding>inflateInternal(inflater, R.layout.activity_message_center, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMessageCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMessageCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root view is inflated without parent layout parameters.
    return ViewDataBinding.<ActivityMessageCenterBinding>inflateInternal(inflater, R.layout.activity_message_center, null, false, component);
  }

  public static ActivityMessageCenterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMessageCenterBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view that is already inflated instead of inflating a new one; the result is cast to
    // this type.
    return (ActivityMessageCenterBinding)bind(component, view, R.layout.activity_message_center);
  }
}
