/*
 * Binds the blood pressure detail layout. The constructor collects the views, creates one click
 * callback and invalidates everything. executeBindings then takes and clears the dirty flags under
 * the object's lock and hooks the callback to the TitleView, whose clicks call onBack on the
 * current view model. Setting the view model ORs in a dirty bit and requests a rebind.
 */
package com.velrezo.home.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velrezo.home.BR;
import com.velrezo.home.R;

public class ActivityBloodPressureDetailBindingImpl extends ActivityBloodPressureDetailBinding implements com.velrezo.home.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The RecyclerView, found by id, gets slot 2 in the mapped views array; the root and the
        // TitleView take slots 0 and 1, and the 3 passed to mapBindings is the array size.
        sViewsWithIds.put(R.id.activity_blood_pressure_detail_recyclerview, 2);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Created once with source id 1; it routes TitleView clicks to _internalCallbackOnClick.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    // bit 0x1: view model changed, bit 0x2: everything invalidated
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityBloodPressureDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivityBloodPressureDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (com.velrezo.common.widget.TitleView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.velrezo.home.generated.callback.OnClickListener(this, 1);
        // Marks everything dirty, so the first executeBindings attaches the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags rather than ORing into them, which drops the all-ones start
                // value to just the invalidation bit.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.mBloodRecordListViewModel == variableId) {
            setMBloodRecordListViewModel((com.velrezo.home.viewmodel.BloodRecordListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The click callback reads this field at click time, so a new view model takes effect on the
     * next click without a rebind.
     */
    public void setMBloodRecordListViewModel(@Nullable com.velrezo.home.viewmodel.BloodRecordListViewModel MBloodRecordListViewModel) {
        this.mMBloodRecordListViewModel = MBloodRecordListViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.mBloodRecordListViewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change triggers a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.velrezo.home.viewmodel.BloodRecordListViewModel mBloodRecordListViewModel = mMBloodRecordListViewModel;
        // The listener is set only on full invalidation, because the callback object never
        // changes.
        if ((dirtyFlags & 0x2L) != 0) {

            this.titleView.setOnClickListener(mCallback1);
        }
    }

    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        boolean mBloodRecordListViewModelJavaLangObjectNull = false;
        com.velrezo.home.viewmodel.BloodRecordListViewModel mBloodRecordListViewModel = mMBloodRecordListViewModel;



        // sourceId is not checked because 1 is the only callback id; a click while no view model
        // is set does nothing.
        mBloodRecordListViewModelJavaLangObjectNull = (mBloodRecordListViewModel) != (null);
        if (mBloodRecordListViewModelJavaLangObjectNull) {



            mBloodRecordListViewModel.onBack();
        }
    }
}
