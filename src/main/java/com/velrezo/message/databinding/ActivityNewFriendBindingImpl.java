package com.velrezo.message.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velrezo.message.BR;
import com.velrezo.message.R;

public class ActivityNewFriendBindingImpl extends ActivityNewFriendBinding implements com.velrezo.message.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.activity_new_friend_tv_doctor_home, 12);
        sViewsWithIds.put(R.id.activity_new_friend_iv_more, 13);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public ActivityNewFriendBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the total number of views to collect; indexes 12 and 13 come from sViewsWithIds,
        // and the rest from tags in the layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ActivityNewFriendBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the count of observable slots, ids 0 and 1, used by updateRegistration and
        // onFieldChange.
        super(bindingComponent, root, 2
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (com.velrezo.common.widget.CircleImageView) bindings[3]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (com.velrezo.common.widget.TitleView) bindings[1]
            );
        // Clearing the tags removes the layout's binding markers once the views are captured.
        this.activityNewFriendCslAcceptOrRefuse.setTag(null);
        this.activityNewFriendCslFriendInfo.setTag(null);
        this.activityNewFriendCslHaveAcceptRefuseInvalid.setTag(null);
        this.activityNewFriendIvHead.setTag(null);
        this.activityNewFriendTvAccept.setTag(null);
        this.activityNewFriendTvContent.setTag(null);
        this.activityNewFriendTvHaveAcceptRefuseInvalid.setTag(null);
        this.activityNewFriendTvName.setTag(null);
        this.activityNewFriendTvRefuse.setTag(null);
        this.activityNewFriendTvTime.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback4 = new com.velrezo.message.generated.callback.OnClickListener(this, 4);
        mCallback2 = new com.velrezo.message.generated.callback.OnClickListener(this, 2);
        mCallback3 = new com.velrezo.message.generated.callback.OnClickListener(this, 3);
        mCallback1 = new com.velrezo.message.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces rather than ORs the bits: 0x10 already forces every block in
                // executeBindings.
                mDirtyFlags = 0x10L;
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
        // Returns false for variable ids this layout does not declare, so the caller can tell the
        // variable was not used.
        if (BR.model == variableId) {
            setModel((com.velrezo.message.viewmodel.NewFriendViewModel) variable);
        }
        else if (BR.friendInfoEntity == variableId) {
            setFriendInfoEntity((com.velrezo.message.entity.FriendInfoEntity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.velrezo.message.viewmodel.NewFriendViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // Property notification precedes the rebind request; the dirty bit is set first so the
        // scheduled pass sees it.
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }
    @Override
    public void setFriendInfoEntity(@Nullable com.velrezo.message.entity.FriendInfoEntity FriendInfoEntity) {
        this.mFriendInfoEntity = FriendInfoEntity;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.friendInfoEntity);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModelObservableAcceptRefuse((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeModelObservableHaveAcceptRefuseInvalid((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelObservableAcceptRefuse(androidx.databinding.ObservableBoolean ModelObservableAcceptRefuse, int fieldId) {
        // Only whole-object change notifications mark the panel dirty; other field ids are ignored
        // and return false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelObservableHaveAcceptRefuseInvalid(androidx.databinding.ObservableBoolean ModelObservableHaveAcceptRefuseInvalid, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a change that arrives while views are being
            // updated sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxFriendInfoEntityReason = null;
        androidx.databinding.ObservableBoolean modelObservableAcceptRefuse = null;
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxFriendInfoEntityDoctorName = null;
        androidx.databinding.ObservableBoolean modelObservableHaveAcceptRefuseInvalid = null;
        int androidxDatabindingViewDataBindingSafeUnboxFriendInfoEntityFriendStatus = 0;
        com.velrezo.message.viewmodel.NewFriendViewModel model = mModel;
        java.lang.String friendStatusText = null;
        com.velrezo.message.entity.FriendInfoEntity friendInfoEntity = mFriendInfoEntity;
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxFriendInfoEntityDoctorPhoto = null;
        boolean friendInfoEntityFriendStatusEqualsInt0 = false;

        // Bit map for mDirtyFlags: 0x1 acceptRefuse observable changed, 0x2
        // haveAcceptRefuseInvalid observable changed, 0x4 model set, 0x8 friendInfoEntity set,
        // 0x10 full invalidation. 0x17 is the union of the first three and 0x10, so either
        // model-driven block below may need to run.
        if ((dirtyFlags & 0x17L) != 0) {


            // 0x15 = 0x1 | 0x4 | 0x10: the accept/refuse panel visibility is recomputed when its
            // observable fires, the model is replaced, or everything is invalidated.
            if ((dirtyFlags & 0x15L) != 0) {

                    if (model != null) {
                        // read model.observableAcceptRefuse
                        modelObservableAcceptRefuse = model.observableAcceptRefuse;
                    }
                    // Slot 0 must match case 0 in onFieldChange; re-registering on each model
                    // change moves the listener to the new model's observable.
                    updateRegistration(0, modelObservableAcceptRefuse);


                    if (modelObservableAcceptRefuse != null) {
                        // read model.observableAcceptRefuse.get()
                        modelObservableAcceptRefuse.get();
                    }
            }
            // 0x16 = 0x2 | 0x4 | 0x10, the same rule for the have-accept/refuse/invalid panel.
            if ((dirtyFlags & 0x16L) != 0) {


                if (model != null) {
                    // read model.observableHaveAcceptRefuseInvalid
                    modelObservableHaveAcceptRefuseInvalid = model.observableHaveAcceptRefuseInvalid;
                }
                // Slot 1 must match case 1 in onFieldChange.
                updateRegistration(1, modelObservableHaveAcceptRefuseInvalid);


                if (modelObservableHaveAcceptRefuseInvalid != null) {
                    // read model.observableHaveAcceptRefuseInvalid.get()
                    modelObservableHaveAcceptRefuseInvalid.get();
                }
            }
        }
        // 0x18 = 0x8 | 0x10: entity-derived text and image refresh only when the entity is set or
        // everything is invalidated, not when the model changes.
        if ((dirtyFlags & 0x18L) != 0) {





                if (friendInfoEntity != null) {
                    // read friendInfoEntity.reason
                    androidxDatabindingViewDataBindingSafeUnboxFriendInfoEntityReason = friendInfoEntity.getReason();
                    // read friendInfoEntity.friendStatus
                    androidxDatabindingViewDataBindingSafeUnboxFriendInfoEntityFriendStatus = friendInfoEntity.getFriendStatus();
                    // read friendInfoEntity.doctorName
                    androidxDatabindingViewDataBindingSafeUnboxFriendInfoEntityDoctorName = friendInfoEntity.getDoctorName();
                    // read friendInfoEntity.doctorPhoto
                    androidxDatabindingViewDataBindingSafeUnboxFriendInfoEntityDoctorPhoto = friendInfoEntity.getDoctorPhoto();
                }


                // read friendInfoEntity.friendStatus == 0
                friendInfoEntityFriendStatusEqualsInt0 = (androidxDatabindingViewDataBindingSafeUnboxFriendInfoEntityFriendStatus) == (0);
                // Bits 0x20/0x40 (status not 0 / status 0) and 0x80/0x100 (status not 2 / status
                // 2) exist only in this local copy and select the branches below. For example,
                // status 1 sets 0x20 and 0x80, giving friend_have_invalid.
                if((dirtyFlags & 0x18L) != 0) {
                    if(friendInfoEntityFriendStatusEqualsInt0) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
        }

        if ((dirtyFlags & 0x20L) != 0) {

                // read friendInfoEntity.friendStatus == 2
                boolean friendInfoEntityFriendStatusEqualsInt2 = (androidxDatabindingViewDataBindingSafeUnboxFriendInfoEntityFriendStatus) == (2);
                if((dirtyFlags & 0x20L) != 0) {
                    if(friendInfoEntityFriendStatusEqualsInt2) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                // read friendInfoEntity.friendStatus == 2 ? R.string.friend_have_refuse : R.string.friend_have_invalid
                friendStatusText = this.activityNewFriendTvHaveAcceptRefuseInvalid.getResources().getString(friendInfoEntityFriendStatusEqualsInt2 ? R.string.friend_have_refuse : R.string.friend_have_invalid);

        }
        // Runs after the status-2 block, so for status 0 the accept text is the final value;
        // statuses other than 0 and 2 keep friend_have_invalid.
        if ((dirtyFlags & 0x18L) != 0) {

                if(friendInfoEntityFriendStatusEqualsInt0) {
                        // read R.string.friend_have_accept
                        friendStatusText = this.activityNewFriendTvHaveAcceptRefuseInvalid.getResources().getString(R.string.friend_have_accept);
                }
        }
        if ((dirtyFlags & 0x15L) != 0) {

            com.velrezo.common.viewmode.BaseViewModel.changeVisibility(this.activityNewFriendCslAcceptOrRefuse, modelObservableAcceptRefuse);
        }
        // Only a full invalidation sets 0x10, so click listeners are attached on the first pass
        // and not on each later data change.
        if ((dirtyFlags & 0x10L) != 0) {

            this.activityNewFriendCslFriendInfo.setOnClickListener(mCallback2);
            this.activityNewFriendTvAccept.setOnClickListener(mCallback4);
            this.activityNewFriendTvRefuse.setOnClickListener(mCallback3);
            this.titleView.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x16L) != 0) {

            com.velrezo.common.viewmode.BaseViewModel.changeVisibility(this.activityNewFriendCslHaveAcceptRefuseInvalid, modelObservableHaveAcceptRefuseInvalid);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            com.velrezo.message.viewmodel.MsgDetailViewModel.loadImage(this.activityNewFriendIvHead, androidxDatabindingViewDataBindingSafeUnboxFriendInfoEntityDoctorPhoto);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.activityNewFriendTvContent, androidxDatabindingViewDataBindingSafeUnboxFriendInfoEntityReason);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.activityNewFriendTvHaveAcceptRefuseInvalid, friendStatusText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.activityNewFriendTvName, androidxDatabindingViewDataBindingSafeUnboxFriendInfoEntityDoctorName);
            com.velrezo.message.viewmodel.NewFriendViewModel.loadTimeNew(this.activityNewFriendTvTime, friendInfoEntity);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // model != null
        boolean modelJavaLangObjectNull = false;
        // model
        com.velrezo.message.viewmodel.NewFriendViewModel model = mModel;
        // friendInfoEntity
        com.velrezo.message.entity.FriendInfoEntity friendInfoEntity = mFriendInfoEntity;
        // friendInfoEntity != null
        boolean friendInfoEntityJavaLangObjectNull = false;



        modelJavaLangObjectNull = (model) != (null);
        friendInfoEntityJavaLangObjectNull = (friendInfoEntity) != (null);
        // Source ids match the callbacks built in the constructor: 1 title, 2 friend info panel, 3
        // refuse, 4 accept. Clicks are ignored while the needed model or entity is null; the title
        // needs only the model.
        switch(sourceId) {
            case 4: {

                if (modelJavaLangObjectNull && friendInfoEntityJavaLangObjectNull) {



                    // Accept passes 1 and refuse passes 2 as the first argument to acceptOrRefuse.
                    model.acceptOrRefuse(1,friendInfoEntity.getFriendId());
                }
                break;
            }
            case 2: {

                if (modelJavaLangObjectNull && friendInfoEntityJavaLangObjectNull) {



                    model.startDoctorActivity(friendInfoEntity.getDoctorId());
                }
                break;
            }
            case 3: {

                if (modelJavaLangObjectNull && friendInfoEntityJavaLangObjectNull) {



                    model.acceptOrRefuse(2,friendInfoEntity.getFriendId());
                }
                break;
            }
            case 1: {

                if (modelJavaLangObjectNull) {



                    model.onBack();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
