/*
 * Binds a FollowAddPackageViewModel to this layout: the model's isFresh observable feeds the
 * SmartRefreshLayout, and title clicks call the model's onBack. setModel and observable callbacks
 * OR bits into mDirtyFlags (0x1 isFresh, 0x2 model, 0x8 full rebind) and request a rebind.
 * executeBindings later takes the flags and zeroes them under the lock, then runs only the blocks
 * whose bits are set. The observable is registered as local field 0, so its changes come back
 * through onFieldChange.
 */
package com.velrezo.user.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velrezo.user.BR;
import com.velrezo.user.R;

public class ActivityFollowAddPackageBindingImpl extends ActivityFollowAddPackageBinding implements com.velrezo.user.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;

        sViewsWithIds = new android.util.SparseIntArray();
        // The recycler view has no binding tag, so mapBindings finds it by id and stores it in
        // slot 3 of the bindings array.
        sViewsWithIds.put(R.id.activity_follow_add_package_recyclerview, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback1;

    public ActivityFollowAddPackageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the size of the bindings array, matching slots 0 to 3 read in the next constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityFollowAddPackageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the number of observables this binding can register; only model.isFresh uses it, at
        // local id 0.
        super(bindingComponent, root, 1
            , (com.velrezo.common.widget.EmptyRecyclerView) bindings[3]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[2]
            , (com.velrezo.common.widget.TitleView) bindings[1]
            );
        this.activityFollowAddPackageRefreshLayout.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.velrezo.user.generated.callback.OnClickListener(this, 1);
        // Replaces the all-ones initial flags with 0x8, so the first executeBindings runs both the
        // refresh block and the listener block.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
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
        if (BR.model == variableId) {
            setModel((com.velrezo.user.viewmodel.FollowAddPackageViewModel) variable);
        }
        else if (BR.smart == variableId) {
            setSmart((com.scwang.smart.refresh.layout.SmartRefreshLayout) variable);
        }
        else {
            variableSet = false;
        }
            // Returns false for unknown ids so the caller knows the variable does not belong to
            // this layout.
            return variableSet;
    }

    public void setModel(@Nullable com.velrezo.user.viewmodel.FollowAddPackageViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // 0x2 & 0xb is nonzero, so the next pass re-reads isFresh and calls finishRf; 0x2 &
            // 0x8 is zero, so the click listener is not set again.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }
    public void setSmart(@Nullable com.scwang.smart.refresh.layout.SmartRefreshLayout Smart) {
        // Sets no dirty bit and requests no rebind, so executeBindings never reacts to this value.
        this.mSmart = Smart;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModelIsFresh((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelIsFresh(androidx.databinding.ObservableBoolean ModelIsFresh, int fieldId) {
        // ObservableBoolean.set notifies with BR._all, so this catches each value change; other
        // field ids return false and schedule nothing.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Changes that arrive during this pass set new bits for the next pass instead of being
            // lost.
            mDirtyFlags = 0;
        }
        com.velrezo.user.viewmodel.FollowAddPackageViewModel model = mModel;
        androidx.databinding.ObservableBoolean modelIsFresh = null;

        if ((dirtyFlags & 0xbL) != 0) {



                if (model != null) {
                    // read model.isFresh
                    modelIsFresh = model.isFresh;
                }
                // Runs on every matching pass so the registration follows the current model's
                // isFresh; a null model passes null and drops the old registration.
                updateRegistration(0, modelIsFresh);


                if (modelIsFresh != null) {
                    // read model.isFresh.get()
                    modelIsFresh.get();
                }
        }
        if ((dirtyFlags & 0xbL) != 0) {

            com.velrezo.common.viewmode.BaseViewModel.finishRf(this.activityFollowAddPackageRefreshLayout, modelIsFresh);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // mCallback1 is final, so it only needs attaching on a full rebind.
            this.titleView.setOnClickListener(mCallback1);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // model != null
        boolean modelJavaLangObjectNull = false;
        // model
        com.velrezo.user.viewmodel.FollowAddPackageViewModel model = mModel;



        // A click while no model is set does nothing; sourceId is not checked because 1 is the
        // only callback id.
        modelJavaLangObjectNull = (model) != (null);
        if (modelJavaLangObjectNull) {




            model.onBack();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: model.isFresh
        0x2L: model
        0x8L: full rebind
    flag mapping end*/
}
