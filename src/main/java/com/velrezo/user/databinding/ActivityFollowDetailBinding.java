/*
 * Declares the view fields and bindable variables for the activity_follow_detail layout, plus the
 * static entry points that create its binding. The inflate and bind overloads without a component
 * pass DataBindingUtil.getDefaultComponent() to the deprecated overloads. Those overloads call
 * ViewDataBinding with this layout's id. Setters for model, item and consultationEntity are
 * abstract, so the concrete subclass decides how a new value marks the binding dirty. The getters
 * only read the protected fields.
 */
package com.velrezo.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.velrezo.common.widget.TitleView;
import com.velrezo.user.R;
import com.velrezo.user.entity.ConsultationEntity;
import com.velrezo.user.entity.FollowDetailEntity;
import com.velrezo.user.viewmodel.FollowDetailViewModel;

/**
 * Holds one final reference per view the binding exposes, each assigned once in the constructor,
 * and three bindable variables.
 */
public abstract class ActivityFollowDetailBinding extends ViewDataBinding {

    public final ConstraintLayout activityFollowDetailCslAddPackage;
    public final ConstraintLayout activityFollowDetailCslReply;
    public final EditText activityFollowDetailEtReplyContent;
    public final LinearLayout activityFollowDetailLlPayService;
    public final RecyclerView activityFollowDetailRecyclerview;
    public final TextView activityFollowDetailTvFollowNum;
    public final TextView activityFollowDetailTvPayAdd;
    public final TextView activityFollowDetailTvPhoneService;
    public final TextView activityFollowDetailTvPhotoService;
    public final TextView activityFollowDetailTvPrompt;
    public final TextView activityFollowDetailTvPrompt1;
    public final TextView activityFollowDetailTvPrompt2;
    public final TextView activityFollowDetailTvReply;
    public final TitleView titleView;
    // variables
    @Bindable
    protected FollowDetailViewModel mModel;
    /**
     * Null until a subclass setter stores a value here.
     */
    @Bindable
    protected FollowDetailEntity mItem;
    @Bindable
    protected ConsultationEntity mConsultationEntity;

    /**
     * _localFieldCount goes to ViewDataBinding to size its table of observable registrations; the
     * view arguments arrive already resolved, in the same order as the fields.
     */
    protected ActivityFollowDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout activityFollowDetailCslAddPackage, ConstraintLayout activityFollowDetailCslReply
        , EditText activityFollowDetailEtReplyContent, LinearLayout activityFollowDetailLlPayService
        , RecyclerView activityFollowDetailRecyclerview, TextView activityFollowDetailTvFollowNum
        , TextView activityFollowDetailTvPayAdd, TextView activityFollowDetailTvPhoneService
        , TextView activityFollowDetailTvPhotoService, TextView activityFollowDetailTvPrompt
        , TextView activityFollowDetailTvPrompt1, TextView activityFollowDetailTvPrompt2
        , TextView activityFollowDetailTvReply, TitleView titleView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.activityFollowDetailCslAddPackage = activityFollowDetailCslAddPackage;
        this.activityFollowDetailCslReply = activityFollowDetailCslReply;
        this.activityFollowDetailEtReplyContent = activityFollowDetailEtReplyContent;
        this.activityFollowDetailLlPayService = activityFollowDetailLlPayService;
        this.activityFollowDetailRecyclerview = activityFollowDetailRecyclerview;
        this.activityFollowDetailTvFollowNum = activityFollowDetailTvFollowNum;
        this.activityFollowDetailTvPayAdd = activityFollowDetailTvPayAdd;
        this.activityFollowDetailTvPhoneService = activityFollowDetailTvPhoneService;
        this.activityFollowDetailTvPhotoService = activityFollowDetailTvPhotoService;
        this.activityFollowDetailTvPrompt = activityFollowDetailTvPrompt;
        this.activityFollowDetailTvPrompt1 = activityFollowDetailTvPrompt1;
        this.activityFollowDetailTvPrompt2 = activityFollowDetailTvPrompt2;
        this.activityFollowDetailTvReply = activityFollowDetailTvReply;
        this.titleView = titleView;
    }

    /**
     * No body here, so whether getModel returns the new value right after this call depends on the
     * subclass assigning mModel.
     */
    public abstract void setModel(@Nullable FollowDetailViewModel Model);

    @Nullable
    public FollowDetailViewModel getModel() {
        // Returns the last value stored in mModel, or null if none was ever stored.
        return mModel;
    }

    public abstract void setItem(@Nullable FollowDetailEntity Item);

    @Nullable
    public FollowDetailEntity getItem() {
        return mItem;
    }

    public abstract void setConsultationEntity(@Nullable ConsultationEntity ConsultationEntity);

    @Nullable
    public ConsultationEntity getConsultationEntity() {
        return mConsultationEntity;
    }

    @NonNull
    public static ActivityFollowDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the inflated root is added to root, as with LayoutInflater; with
        // root null no parent layout params apply.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityFollowDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                      boolean attachToRoot, @Nullable Object component) {
        // The generic type is inferred from the return type here, while the other deprecated
        // overload names it explicitly.
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_follow_detail, root, attachToRoot, component)
            ;
    }

    @NonNull
    public static ActivityFollowDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller must add the root view to a
        // container itself.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityFollowDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes null and false, so the layout is inflated detached, matching the non-deprecated
        // overload that calls it.
        return ViewDataBinding.<ActivityFollowDetailBinding>inflateInternal(inflater, R.layout.activity_follow_detail, null, false, component)
            ;
    }

    @NonNull
    public static ActivityFollowDetailBinding bind(@NonNull View view) {
        // Uses the default component, so any component set through DataBindingUtil applies to
        // bindings created here.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityFollowDetailBinding bind(@NonNull View view, @Nullable Object component) {
        // The result is cast to this class, so view should be the root of an inflated
        // activity_follow_detail layout.
        return (ActivityFollowDetailBinding) bind(component, view, R.layout.activity_follow_detail)
            ;
    }

}
