/*
 * Declares the typed view holder for the appraise-service screen. It keeps one final reference per
 * view with an id in the activity_appraise_service layout, plus the bound
 * AppraiseServiceViewModel. Static factories either inflate that layout or wrap a view already
 * inflated from it, and both paths go through the data binding library, which picks the concrete
 * class for the layout id. The class is abstract: the subclass implements setModel and does the
 * actual binding. Callers inflate or bind first, then call setModel so the views get filled.
 */
package com.velrezo.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.velrezo.common.widget.CircleImageView;
import com.velrezo.common.widget.TitleView;
import com.velrezo.user.R;
import com.velrezo.user.viewmodel.AppraiseServiceViewModel;

/**
 * Unchecked-cast warnings are silenced because each factory casts the library's generic result to
 * this type.
 */
@SuppressWarnings("unchecked")
public abstract class ActivityAppraiseServiceBinding extends ViewDataBinding {

    /**
     * Bound view model. It is protected so the subclass's setModel can assign it before scheduling
     * a rebind, and it is null until setModel is first called.
     */
    @Bindable
    protected AppraiseServiceViewModel mModel;
    /**
     * The view fields below are final and are set once in the constructor, so a reference taken
     * from this binding stays valid for its whole lifetime.
     */
    @NonNull
    public final CheckBox activityAppraiseServiceCheckBox;
    @NonNull
    public final RelativeLayout activityAppraiseServiceCslAfter;
    @NonNull
    public final ConstraintLayout activityAppraiseServiceCslAppraise;
    @NonNull
    public final ConstraintLayout activityAppraiseServiceCslDoctorInfo;
    @NonNull
    public final ConstraintLayout activityAppraiseServiceCslMainInfo;
    @NonNull
    public final ConstraintLayout activityAppraiseServiceCslPatient;
    @NonNull
    public final ConstraintLayout activityAppraiseServiceCslSatisfied;
    @NonNull
    public final CircleImageView activityAppraiseServiceIvHead;
    @NonNull
    public final RatingBar activityAppraiseServiceRatingBarSatisfied;
    @NonNull
    public final RecyclerView activityAppraiseServiceRecyclerviewLabel;
    @NonNull
    public final TextView activityAppraiseServiceTvAppraiseTitle;
    @NonNull
    public final TextView activityAppraiseServiceTvDivide;
    @NonNull
    public final TextView activityAppraiseServiceTvName;
    @NonNull
    public final TextView activityAppraiseServiceTvPatientAge;
    @NonNull
    public final TextView activityAppraiseServiceTvPatientName;
    @NonNull
    public final TextView activityAppraiseServiceTvPatientSex;
    @NonNull
    public final TextView activityAppraiseServiceTvPatientTitle;
    @NonNull
    public final TextView activityAppraiseServiceTvPositionName;
    @NonNull
    public final TextView activityAppraiseServiceTvPublish;
    @NonNull
    public final TextView activityAppraiseServiceTvRuleContent;
    @NonNull
    public final TextView activityAppraiseServiceTvRuleTitle;
    @NonNull
    public final TextView activityAppraiseServiceTvSatisfiedContent;
    @NonNull
    public final TextView activityAppraiseServiceTvSatisfiedTitle;
    @NonNull
    public final TextView activityAppraiseServiceTvWordAppraiseTitle;
    @NonNull
    public final TitleView titleView;

    /**
     * Views arrive in a fixed parameter order that the subclass must match exactly. Many arguments
     * share a type (TextView, ConstraintLayout), so swapping two of them still compiles but binds
     * the wrong view. _localFieldCount tells the base class how many observable fields the
     * subclass will track.
     */
    protected ActivityAppraiseServiceBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CheckBox activityAppraiseServiceCheckBox, RelativeLayout activityAppraiseServiceCslAfter
        , ConstraintLayout activityAppraiseServiceCslAppraise
        , ConstraintLayout activityAppraiseServiceCslDoctorInfo
        , ConstraintLayout activityAppraiseServiceCslMainInfo
        , ConstraintLayout activityAppraiseServiceCslPatient
        , ConstraintLayout activityAppraiseServiceCslSatisfied
        , CircleImageView activityAppraiseServiceIvHead
        , RatingBar activityAppraiseServiceRatingBarSatisfied
        , RecyclerView activityAppraiseServiceRecyclerviewLabel
        , TextView activityAppraiseServiceTvAppraiseTitle, TextView activityAppraiseServiceTvDivide
        , TextView activityAppraiseServiceTvName, TextView activityAppraiseServiceTvPatientAge
        , TextView activityAppraiseServiceTvPatientName
        , TextView activityAppraiseServiceTvPatientSex
        , TextView activityAppraiseServiceTvPatientTitle
        , TextView activityAppraiseServiceTvPositionName
        , TextView activityAppraiseServiceTvPublish, TextView activityAppraiseServiceTvRuleContent
        , TextView activityAppraiseServiceTvRuleTitle
        , TextView activityAppraiseServiceTvSatisfiedContent
        , TextView activityAppraiseServiceTvSatisfiedTitle
        , TextView activityAppraiseServiceTvWordAppraiseTitle, TitleView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.activityAppraiseServiceCheckBox = activityAppraiseServiceCheckBox;
        this.activityAppraiseServiceCslAfter = activityAppraiseServiceCslAfter;
        this.activityAppraiseServiceCslAppraise = activityAppraiseServiceCslAppraise;
        this.activityAppraiseServiceCslDoctorInfo = activityAppraiseServiceCslDoctorInfo;
        this.activityAppraiseServiceCslMainInfo = activityAppraiseServiceCslMainInfo;
        this.activityAppraiseServiceCslPatient = activityAppraiseServiceCslPatient;
        this.activityAppraiseServiceCslSatisfied = activityAppraiseServiceCslSatisfied;
        this.activityAppraiseServiceIvHead = activityAppraiseServiceIvHead;
        this.activityAppraiseServiceRatingBarSatisfied = activityAppraiseServiceRatingBarSatisfied;
        this.activityAppraiseServiceRecyclerviewLabel = activityAppraiseServiceRecyclerviewLabel;
        this.activityAppraiseServiceTvAppraiseTitle = activityAppraiseServiceTvAppraiseTitle;
        this.activityAppraiseServiceTvDivide = activityAppraiseServiceTvDivide;
        this.activityAppraiseServiceTvName = activityAppraiseServiceTvName;
        this.activityAppraiseServiceTvPatientAge = activityAppraiseServiceTvPatientAge;
        this.activityAppraiseServiceTvPatientName = activityAppraiseServiceTvPatientName;
        this.activityAppraiseServiceTvPatientSex = activityAppraiseServiceTvPatientSex;
        this.activityAppraiseServiceTvPatientTitle = activityAppraiseServiceTvPatientTitle;
        this.activityAppraiseServiceTvPositionName = activityAppraiseServiceTvPositionName;
        this.activityAppraiseServiceTvPublish = activityAppraiseServiceTvPublish;
        this.activityAppraiseServiceTvRuleContent = activityAppraiseServiceTvRuleContent;
        this.activityAppraiseServiceTvRuleTitle = activityAppraiseServiceTvRuleTitle;
        this.activityAppraiseServiceTvSatisfiedContent = activityAppraiseServiceTvSatisfiedContent;
        this.activityAppraiseServiceTvSatisfiedTitle = activityAppraiseServiceTvSatisfiedTitle;
        this.activityAppraiseServiceTvWordAppraiseTitle = activityAppraiseServiceTvWordAppraiseTitle;
        this.titleView = titleView;
    }

    /**
     * Implemented by the subclass, which stores the model in mModel, marks the model-dependent
     * views dirty and schedules a rebind. With null, the bound texts fall back to empty or default
     * values.
     */
    public abstract void setModel(@Nullable AppraiseServiceViewModel model);

    /**
     * Returns whatever setModel last stored, or null before the first call.
     */
    @Nullable
    public AppraiseServiceViewModel getModel() {
        return mModel;
    }

    /**
     * Inflates with the library's default binding component. root and attachToRoot follow
     * LayoutInflater rules: a null root means no parent layout params and nothing is attached.
     */
    @NonNull
    public static ActivityAppraiseServiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Same as the overload above but with an explicit binding component, which the library passes
     * on to binding adapters. Marked deprecated in favour of the default-component overloads.
     */
    @NonNull
    @Deprecated
    public static ActivityAppraiseServiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ActivityAppraiseServiceBinding)ViewDataBinding.<ActivityAppraiseServiceBinding>inflateInternal(inflater, R.layout.activity_appraise_service, root, attachToRoot, component);
    }
    /**
     * Inflates without a parent, so the returned root view is detached until the caller adds it
     * somewhere.
     */
    @NonNull
    public static ActivityAppraiseServiceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityAppraiseServiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes null and false, matching the parentless overload above.
        return (ActivityAppraiseServiceBinding)ViewDataBinding.<ActivityAppraiseServiceBinding>inflateInternal(inflater, R.layout.activity_appraise_service, null, false, component);
    }
    /**
     * Wraps a view that was already inflated. The view must come from activity_appraise_service,
     * because the library resolves the binding by that layout id.
     */
    @NonNull
    public static ActivityAppraiseServiceBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityAppraiseServiceBinding bind(@NonNull View view, @Nullable Object component) {
        // Delegates to the base class bind, giving it the layout id so the right concrete binding
        // is created for the view.
        return (ActivityAppraiseServiceBinding)bind(component, view, R.layout.activity_appraise_service);
    }
}
