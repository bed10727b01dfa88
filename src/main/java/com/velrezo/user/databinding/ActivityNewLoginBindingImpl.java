/*
 * Connects the login screen's views to a NewLoginViewModel and a ClickPresenter. The constructor
 * maps the inflated layout into a nine-slot array, passes the views to the superclass and creates
 * five numbered callbacks. The first executeBindings attaches those callbacks to the views. When
 * an event fires, each callback calls back into this object with its number: clicks go to the
 * presenter and the checkbox change goes to the model. mDirtyFlags records what needs rebinding
 * and is guarded by synchronizing on this.
 */
package com.velrezo.user.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velrezo.user.BR;
import com.velrezo.user.R;

public class ActivityNewLoginBindingImpl extends ActivityNewLoginBinding implements com.velrezo.user.generated.callback.OnClickListener.Listener, com.velrezo.user.generated.callback.OnCheckedChangeListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no binding expression get slots 6 to 8. Slots 0 to 5 hold the
        // root and the five views that receive listeners.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.activity_new_login_iv_icon, 6);
        sViewsWithIds.put(R.id.activity_new_login_ll_third_title, 7);
        sViewsWithIds.put(R.id.activity_new_login_tv_hint, 8);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    /**
     * The only checked-change listener, and it forwards to the model rather than the presenter.
     */
    @Nullable
    private final android.widget.CompoundButton.OnCheckedChangeListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public ActivityNewLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: index 0 is the root ConstraintLayout, 1 to 5 are the views that get
        // listeners, and 6 to 8 are the id-only views from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityNewLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because no observable fields are watched, which is why
        // onFieldChange returns false. Each cast must match its slot number, or a
        // ClassCastException is thrown here.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[3]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            );
        // Clears the tags on the mapped views once the mapping has been done.
        this.activityNewLoginCheckBox.setTag(null);
        this.activityNewLoginIvWechat.setTag(null);
        this.activityNewLoginTvPhoneLogin.setTag(null);
        this.activityNewLoginTvPrivateAgreement.setTag(null);
        this.activityNewLoginTvUserAgreement.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback5 = new com.velrezo.user.generated.callback.OnClickListener(this, 5);
        mCallback3 = new com.velrezo.user.generated.callback.OnCheckedChangeListener(this, 3);
        mCallback4 = new com.velrezo.user.generated.callback.OnClickListener(this, 4);
        mCallback1 = new com.velrezo.user.generated.callback.OnClickListener(this, 1);
        mCallback2 = new com.velrezo.user.generated.callback.OnClickListener(this, 2);
        // Replaces the all-ones field initializer with 0x4, so the first executeBindings attaches
        // the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because executeBindings acts on no bit other than 0x4.
                mDirtyFlags = 0x4L;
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
            setModel((com.velrezo.user.viewmodel.NewLoginViewModel) variable);
        }
        else if (BR.presenter == variableId) {
            setPresenter((com.velrezo.common.presenter.ClickPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.velrezo.user.viewmodel.NewLoginViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // Flag 0x1 only schedules a rebind, and executeBindings sets nothing from the model.
            // The checkbox callback reads mModel at the moment the event fires, so a new model
            // takes effect immediately.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }
    @Override
    public void setPresenter(@Nullable com.velrezo.common.presenter.ClickPresenter Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            // As with the model, the click callbacks read mPresenter when they fire, so the views
            // need no update.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reads and clears the flags under the lock, so a setter that runs concurrently sets
            // its bit again for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.velrezo.user.viewmodel.NewLoginViewModel model = mModel;
        com.velrezo.common.presenter.ClickPresenter presenter = mPresenter;

        // Only a full invalidation (0x4) wires the listeners. Setting the model or the presenter
        // alone leaves the views untouched.
        if ((dirtyFlags & 0x4L) != 0) {
            this.activityNewLoginCheckBox.setOnCheckedChangeListener(mCallback3);
            this.activityNewLoginIvWechat.setOnClickListener(mCallback2);
            this.activityNewLoginTvPhoneLogin.setOnClickListener(mCallback1);
            this.activityNewLoginTvPrivateAgreement.setOnClickListener(mCallback5);
            this.activityNewLoginTvUserAgreement.setOnClickListener(mCallback4);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Ids 1, 2, 4 and 5 all pass the clicked view to the same presenter.onClick, which must
        // tell them apart by the view. Any other id is ignored.
        switch (sourceId) {
            case 1:
            case 2:
            case 4:
            case 5: {
                // localize variables for thread safety
                // presenter
                com.velrezo.common.presenter.ClickPresenter presenter = mPresenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;



                // A null presenter means the click is dropped without effect.
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {




                    presenter.onClick(callbackArg_0);
                }
                break;
            }
        }
    }
    @Override
    public final void _internalCallbackOnCheckedChanged(int sourceId , android.widget.CompoundButton callbackArg_0, boolean callbackArg_1) {
        // localize variables for thread safety
        // model != null
        boolean modelJavaLangObjectNull = false;
        // model
        com.velrezo.user.viewmodel.NewLoginViewModel model = mModel;



        // sourceId is not checked because mCallback3 is the only checked-change listener. With no
        // model set, toggles are not forwarded, though the CheckBox still changes its own state.
        modelJavaLangObjectNull = (model) != (null);
        if (modelJavaLangObjectNull) {




            model.changeCheckBox(callbackArg_0, callbackArg_1);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): presenter
        flag 2 (0x4L): null
    flag mapping end*/
}
