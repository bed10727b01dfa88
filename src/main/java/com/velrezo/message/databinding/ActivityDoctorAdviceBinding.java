/*
 * Gives typed access to the activity_doctor_advice layout: its recycler view, refresh layout and
 * title view as final fields, plus a bindable DoctorAdviceViewModel. Each inflate overload ends in
 * ViewDataBinding.inflateInternal with that layout, and bind wraps an existing view, so callers
 * get an instance without naming the subclass that implements setModel.
 */
package com.velrezo.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.velrezo.common.widget.EmptyRecyclerView;
import com.velrezo.common.widget.TitleView;
import com.velrezo.message.R;
import com.velrezo.message.viewmodel.DoctorAdviceViewModel;

public abstract class ActivityDoctorAdviceBinding extends ViewDataBinding {
  @NonNull
  public final EmptyRecyclerView activityDoctorAdviceRecyclerview;

  @NonNull
  public final SmartRefreshLayout activityDoctorAdviceRefreshLayout;

  @NonNull
  public final TitleView titleView;

  /**
   * Protected so the subclass's setModel can assign it; getModel returns it as-is, and it is null
   * until a model is set.
   */
  @Bindable
  protected DoctorAdviceViewModel mModel;

  /**
   * The views arrive already looked up and are stored unchanged; _localFieldCount tells the base
   * class how many observable fields to track.
   */
  protected ActivityDoctorAdviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EmptyRecyclerView activityDoctorAdviceRecyclerview,
      SmartRefreshLayout activityDoctorAdviceRefreshLayout, TitleView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityDoctorAdviceRecyclerview = activityDoctorAdviceRecyclerview;
    this.activityDoctorAdviceRefreshLayout = activityDoctorAdviceRefreshLayout;
    this.titleView = titleView;
  }

  public abstract void setModel(@Nullable DoctorAdviceViewModel model);

  @Nullable
  public DoctorAdviceViewModel getModel() {
    return mModel;
  }

  @NonNull
  public static ActivityDoctorAdviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; the deprecated overload below takes one explicitly.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDoctorAdviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the view is not added to
    // it.
    return ViewDataBinding.<ActivityDoctorAdviceBinding>inflateInternal(inflater, R.layout.activity_doctor_advice, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityDoctorAdviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDoctorAdviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the root view gets no parent layout
    // parameters.
    return ViewDataBinding.<ActivityDoctorAdviceBinding>inflateInternal(inflater, R.layout.activity_doctor_advice, null, false, component);
  }

  public static ActivityDoctorAdviceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityDoctorAdviceBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that is already inflated instead of inflating one; the result is cast to this
    // type.
    return (ActivityDoctorAdviceBinding)bind(component, view, R.layout.activity_doctor_advice);
  }
}
