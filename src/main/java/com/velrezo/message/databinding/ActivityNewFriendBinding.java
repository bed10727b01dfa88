/*
 * Declares typed handles for the views of the activity_new_friend layout and two bindable
 * variables, a NewFriendViewModel and a FriendInfoEntity, whose setters a subclass must provide.
 * The protected constructor receives each view from the mapped layout and keeps it in a final
 * field. The static inflate overloads create a binding for a new view hierarchy, and the bind
 * overloads wrap one that already exists; the overloads without a component pass DataBindingUtil's
 * default component.
 */
package com.velrezo.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velrezo.common.widget.CircleImageView;
import com.velrezo.common.widget.TitleView;
import com.velrezo.message.R;
import com.velrezo.message.entity.FriendInfoEntity;
import com.velrezo.message.viewmodel.NewFriendViewModel;

/**
 * Abstract: a concrete subclass supplies setModel and setFriendInfoEntity, which store the value
 * and schedule view updates.
 */
public abstract class ActivityNewFriendBinding extends ViewDataBinding {
  /**
   * Each view field is public, final and assigned once in the constructor, so callers reach the
   * views through these fields instead of looking them up by id.
   */
  @NonNull
  public final ConstraintLayout activityNewFriendCslAcceptOrRefuse;

  @NonNull
  public final ConstraintLayout activityNewFriendCslFriendInfo;

  @NonNull
  public final ConstraintLayout activityNewFriendCslHaveAcceptRefuseInvalid;

  @NonNull
  public final CircleImageView activityNewFriendIvHead;

  @NonNull
  public final ImageView activityNewFriendIvMore;

  @NonNull
  public final TextView activityNewFriendTvAccept;

  @NonNull
  public final TextView activityNewFriendTvContent;

  @NonNull
  public final TextView activityNewFriendTvDoctorHome;

  @NonNull
  public final TextView activityNewFriendTvHaveAcceptRefuseInvalid;

  @NonNull
  public final TextView activityNewFriendTvName;

  @NonNull
  public final TextView activityNewFriendTvRefuse;

  @NonNull
  public final TextView activityNewFriendTvTime;

  @NonNull
  public final TitleView titleView;

  @Bindable
  protected NewFriendViewModel mModel;

  @Bindable
  protected FriendInfoEntity mFriendInfoEntity;

  /**
   * _localFieldCount is passed straight to the base class. The order of the view parameters must
   * match the order in which the subclass passes its mapped views.
   */
  protected ActivityNewFriendBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout activityNewFriendCslAcceptOrRefuse,
      ConstraintLayout activityNewFriendCslFriendInfo,
      ConstraintLayout activityNewFriendCslHaveAcceptRefuseInvalid,
      CircleImageView activityNewFriendIvHead, ImageView activityNewFriendIvMore,
      TextView activityNewFriendTvAccept, TextView activityNewFriendTvContent,
      TextView activityNewFriendTvDoctorHome, TextView activityNewFriendTvHaveAcceptRefuseInvalid,
      TextView activityNewFriendTvName, TextView activityNewFriendTvRefuse,
      TextView activityNewFriendTvTime, TitleView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityNewFriendCslAcceptOrRefuse = activityNewFriendCslAcceptOrRefuse;
    this.activityNewFriendCslFriendInfo = activityNewFriendCslFriendInfo;
    this.activityNewFriendCslHaveAcceptRefuseInvalid = activityNewFriendCslHaveAcceptRefuseInvalid;
    this.activityNewFriendIvHead = activityNewFriendIvHead;
    this.activityNewFriendIvMore = activityNewFriendIvMore;
    this.activityNewFriendTvAccept = activityNewFriendTvAccept;
    this.activityNewFriendTvContent = activityNewFriendTvContent;
    this.activityNewFriendTvDoctorHome = activityNewFriendTvDoctorHome;
    this.activityNewFriendTvHaveAcceptRefuseInvalid = activityNewFriendTvHaveAcceptRefuseInvalid;
    this.activityNewFriendTvName = activityNewFriendTvName;
    this.activityNewFriendTvRefuse = activityNewFriendTvRefuse;
    this.activityNewFriendTvTime = activityNewFriendTvTime;
    this.titleView = titleView;
  }

  /**
   * Abstract; the subclass decides how a new model triggers rebinding.
   */
  public abstract void setModel(@Nullable NewFriendViewModel model);

  @Nullable
  public NewFriendViewModel getModel() {
    return mModel;
  }

  public abstract void setFriendInfoEntity(@Nullable FriendInfoEntity friendInfoEntity);

  @Nullable
  public FriendInfoEntity getFriendInfoEntity() {
    return mFriendInfoEntity;
  }

  /**
   * Uses the default binding component.
   */
  @NonNull
  public static ActivityNewFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates R.layout.activity_new_friend through inflateInternal; attachToRoot decides whether
   * the new view is added to root.
   */
  @NonNull
  @Deprecated
  public static ActivityNewFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityNewFriendBinding>inflateInternal(inflater, R.layout.activity_new_friend, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add the root view itself.
   */
  @NonNull
  public static ActivityNewFriendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityNewFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false means layout parameters from a parent are not applied at inflation.
    return ViewDataBinding.<ActivityNewFriendBinding>inflateInternal(inflater, R.layout.activity_new_friend, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout, using the default component.
   */
  public static ActivityNewFriendBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityNewFriendBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from activity_new_friend.
    return (ActivityNewFriendBinding)bind(component, view, R.layout.activity_new_friend);
  }
}
