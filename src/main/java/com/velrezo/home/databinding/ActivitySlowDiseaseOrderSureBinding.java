/*
 * Gives typed Android data binding access to the activity_slow_disease_order_sure layout. It
 * exposes the layout's info container, guideline and title bar, four LeftTvRightTvArrowView rows
 * and three text views. It also holds two bindable variables: a SlowDiseaseOrderSureViewModel and
 * a ManagerDetailEntity item. The inflate and bind overloads resolve to ViewDataBinding with this
 * layout id and use DataBindingUtil's default component when none is given. Variables must change
 * through the abstract setters, so the concrete subclass can mark its dirty bits and rebind; the
 * getters just return the stored fields.
 */
package com.velrezo.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velrezo.common.widget.LeftTvRightTvArrowView;
import com.velrezo.common.widget.TitleView;
import com.velrezo.home.R;
import com.velrezo.home.entity.ManagerDetailEntity;
import com.velrezo.home.viewmodel.SlowDiseaseOrderSureViewModel;

public abstract class ActivitySlowDiseaseOrderSureBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout activitySlowDiseaseOrderSureCslInfo;

  @NonNull
  public final TextView activitySlowDiseaseOrderSureTvAllContent;

  @NonNull
  public final TextView activitySlowDiseaseOrderSureTvAllTitle;

  @NonNull
  public final LeftTvRightTvArrowView activitySlowDiseaseOrderSureTvDiseaseName;

  @NonNull
  public final LeftTvRightTvArrowView activitySlowDiseaseOrderSureTvDoctorName;

  @NonNull
  public final LeftTvRightTvArrowView activitySlowDiseaseOrderSureTvOrderType;

  @NonNull
  public final LeftTvRightTvArrowView activitySlowDiseaseOrderSureTvPrice;

  @NonNull
  public final TextView activitySlowDiseaseOrderSureTvSure;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TitleView titleView;

  /**
   * Supplies the doctor name text and the click handlers for the title bar and the tv_sure text;
   * when it is null those clicks do nothing.
   */
  @Bindable
  protected SlowDiseaseOrderSureViewModel mModel;

  /**
   * Supplies the name and price shown in the rows; when it is null the name is empty and a price
   * of 0 goes through the money formatting.
   */
  @Bindable
  protected ManagerDetailEntity mItem;

  /**
   * _localFieldCount sizes ViewDataBinding's table of observed fields; the subclass passes 1, for
   * the doctor name field.
   */
  protected ActivitySlowDiseaseOrderSureBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout activitySlowDiseaseOrderSureCslInfo,
      TextView activitySlowDiseaseOrderSureTvAllContent, TextView activitySlowDiseaseOrderSureTvAllTitle,
      LeftTvRightTvArrowView activitySlowDiseaseOrderSureTvDiseaseName,
      LeftTvRightTvArrowView activitySlowDiseaseOrderSureTvDoctorName,
      LeftTvRightTvArrowView activitySlowDiseaseOrderSureTvOrderType,
      LeftTvRightTvArrowView activitySlowDiseaseOrderSureTvPrice,
      TextView activitySlowDiseaseOrderSureTvSure, Guideline guideline, TitleView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activitySlowDiseaseOrderSureCslInfo = activitySlowDiseaseOrderSureCslInfo;
    this.activitySlowDiseaseOrderSureTvAllContent = activitySlowDiseaseOrderSureTvAllContent;
    this.activitySlowDiseaseOrderSureTvAllTitle = activitySlowDiseaseOrderSureTvAllTitle;
    this.activitySlowDiseaseOrderSureTvDiseaseName = activitySlowDiseaseOrderSureTvDiseaseName;
    this.activitySlowDiseaseOrderSureTvDoctorName = activitySlowDiseaseOrderSureTvDoctorName;
    this.activitySlowDiseaseOrderSureTvOrderType = activitySlowDiseaseOrderSureTvOrderType;
    this.activitySlowDiseaseOrderSureTvPrice = activitySlowDiseaseOrderSureTvPrice;
    this.activitySlowDiseaseOrderSureTvSure = activitySlowDiseaseOrderSureTvSure;
    this.guideline = guideline;
    this.titleView = titleView;
  }

  /**
   * Implemented by the subclass to store the model, mark it dirty and request a rebind.
   */
  public abstract void setModel(@Nullable SlowDiseaseOrderSureViewModel Model);

  @Nullable
  public SlowDiseaseOrderSureViewModel getModel() {
    return mModel;
  }

  /**
   * Follows the same pattern as setModel, with its own dirty bit, so only the item-derived text is
   * recomputed.
   */
  public abstract void setItem(@Nullable ManagerDetailEntity Item);

  @Nullable
  public ManagerDetailEntity getItem() {
    return mItem;
  }

  /**
   * Delegates with the default component; root supplies layout parameters and becomes the parent
   * only when attachToRoot is true.
   */
  @NonNull
  public static ActivitySlowDiseaseOrderSureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_slow_disease_order_sure, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivitySlowDiseaseOrderSureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySlowDiseaseOrderSureBinding>inflateInternal(inflater, R.layout.activity_slow_disease_order_sure, root, attachToRoot, component);
  }

  /**
   * Inflates detached from any parent, so the caller adds getRoot() to a container or sets it as
   * content.
   */
  @NonNull
  public static ActivitySlowDiseaseOrderSureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_slow_disease_order_sure, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivitySlowDiseaseOrderSureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySlowDiseaseOrderSureBinding>inflateInternal(inflater, R.layout.activity_slow_disease_order_sure, null, false, component);
  }

  /**
   * Wraps an already inflated activity_slow_disease_order_sure view tree using the default
   * component.
   */
  public static ActivitySlowDiseaseOrderSureBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ActivitySlowDiseaseOrderSureBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivitySlowDiseaseOrderSureBinding)bind(component, view, R.layout.activity_slow_disease_order_sure);
  }
}
