/*
 * Declares the typed view holder for the follow-add-package screen: a title view above a list held
 * in a SmartRefreshLayout. Besides the three final view references, it carries two bindable
 * variables, a view model and a SmartRefreshLayout reference. Each variable has an abstract setter
 * that the concrete subclass implements and a getter that returns the stored value. Static
 * factories inflate activity_follow_add_package or wrap a view already inflated from it, both
 * through the data binding library.
 */
package com.velrezo.user.databinding;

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
import com.velrezo.user.R;
import com.velrezo.user.viewmodel.FollowAddPackageViewModel;

@SuppressWarnings("unchecked")
public abstract class ActivityFollowAddPackageBinding extends ViewDataBinding {

    @NonNull
    public final EmptyRecyclerView activityFollowAddPackageRecyclerview;
    @NonNull
    public final SmartRefreshLayout activityFollowAddPackageRefreshLayout;
    /**
     * A bindable variable separate from the final activityFollowAddPackageRefreshLayout field. It
     * stays null until setSmart is called, even though the layout's own refresh view already
     * exists.
     */
    @Bindable
    protected SmartRefreshLayout mSmart;
    @Bindable
    protected FollowAddPackageViewModel mModel;
    @NonNull
    public final TitleView titleView;

    /**
     * The subclass must pass the views in exactly this order: list, refresh layout, title view.
     */
    protected ActivityFollowAddPackageBinding(Object _bindingComponent, View _root, int _localFieldCount
        , EmptyRecyclerView activityFollowAddPackageRecyclerview
        , SmartRefreshLayout activityFollowAddPackageRefreshLayout, TitleView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.activityFollowAddPackageRecyclerview = activityFollowAddPackageRecyclerview;
        this.activityFollowAddPackageRefreshLayout = activityFollowAddPackageRefreshLayout;
        this.titleView = titleView;
    }

    /**
     * Implemented by the subclass. It stores the refresh layout in mSmart for use by the layout's
     * bindings.
     */
    public abstract void setSmart(@Nullable com.scwang.smart.refresh.layout.SmartRefreshLayout smart);

    @Nullable
    public SmartRefreshLayout getSmart() {
        return mSmart;
    }

    /**
     * Implemented by the subclass. It stores the view model in mModel and schedules a rebind.
     */
    public abstract void setModel(@Nullable com.velrezo.user.viewmodel.FollowAddPackageViewModel model);

    @Nullable
    public FollowAddPackageViewModel getModel() {
        return mModel;
    }

    /**
     * A null root means no parent layout params and nothing is attached, whatever attachToRoot
     * says.
     */
    @NonNull
    public static ActivityFollowAddPackageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityFollowAddPackageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ActivityFollowAddPackageBinding)ViewDataBinding.<ActivityFollowAddPackageBinding>inflateInternal(inflater, R.layout.activity_follow_add_package, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityFollowAddPackageBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root view stays detached until added.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityFollowAddPackageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (ActivityFollowAddPackageBinding)ViewDataBinding.<ActivityFollowAddPackageBinding>inflateInternal(inflater, R.layout.activity_follow_add_package, null, false, component);
    }
    /**
     * The view must come from activity_follow_add_package, because the library resolves the
     * binding by that layout id.
     */
    @NonNull
    public static ActivityFollowAddPackageBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityFollowAddPackageBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityFollowAddPackageBinding)bind(component, view, R.layout.activity_follow_add_package);
    }
}
