/*
 * Gives typed Android data binding access to the activity_blood_pressure_detail layout: its
 * RecyclerView, its TitleView and a BloodRecordListViewModel variable. Callers get an instance
 * through inflate or bind, which resolve to ViewDataBinding with this layout id and use
 * DataBindingUtil's default component when none is given. The view model is set through the
 * abstract setter, so the concrete subclass can schedule a rebind.
 */
package com.velrezo.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.velrezo.common.widget.TitleView;
import com.velrezo.home.R;
import com.velrezo.home.viewmodel.BloodRecordListViewModel;

public abstract class ActivityBloodPressureDetailBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView activityBloodPressureDetailRecyclerview;

  @NonNull
  public final TitleView titleView;

  /**
   * Read back by getMBloodRecordListViewModel; write it through setMBloodRecordListViewModel
   * rather than directly, so the dirty bit and the change notification follow.
   */
  @Bindable
  protected BloodRecordListViewModel mMBloodRecordListViewModel;

  /**
   * Takes the views already found in the inflated layout and passes the observed field count on to
   * ViewDataBinding.
   */
  protected ActivityBloodPressureDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView activityBloodPressureDetailRecyclerview, TitleView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityBloodPressureDetailRecyclerview = activityBloodPressureDetailRecyclerview;
    this.titleView = titleView;
  }

  public abstract void setMBloodRecordListViewModel(
      @Nullable BloodRecordListViewModel MBloodRecordListViewModel);

  @Nullable
  public BloodRecordListViewModel getMBloodRecordListViewModel() {
    return mMBloodRecordListViewModel;
  }

  /**
   * Delegates with the default component; root supplies layout parameters and becomes the parent
   * only when attachToRoot is true.
   */
  @NonNull
  public static ActivityBloodPressureDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_blood_pressure_detail, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityBloodPressureDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityBloodPressureDetailBinding>inflateInternal(inflater, R.layout.activity_blood_pressure_detail, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment, so the caller must add getRoot() to a container
   * itself.
   */
  @NonNull
  public static ActivityBloodPressureDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_blood_pressure_detail, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityBloodPressureDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityBloodPressureDetailBinding>inflateInternal(inflater, R.layout.activity_blood_pressure_detail, null, false, component);
  }

  public static ActivityBloodPressureDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ActivityBloodPressureDetailBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps an existing view tree that was inflated from activity_blood_pressure_detail.
    return (ActivityBloodPressureDetailBinding)bind(component, view, R.layout.activity_blood_pressure_detail);
  }
}
