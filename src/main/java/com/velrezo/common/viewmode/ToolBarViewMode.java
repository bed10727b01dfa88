/*
 * A standalone toolbar ViewModel that exposes a title and a back-button flag for data binding. It
 * also holds a lazily created, raw-typed LiveData, which onBack sets to an empty string unless
 * taps come too fast.
 */
package com.velrezo.common.viewmode;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.velrezo.common.utils.FastClickUtil;

public class ToolBarViewMode extends ViewModel {

    public final ObservableField<String> mTitle = new ObservableField<>();
    public final ObservableBoolean isShowBack = new ObservableBoolean(true);

    private MutableLiveData mLiveData;

    public MutableLiveData getLiveData() {
        if (mLiveData == null) {
            mLiveData = new MutableLiveData();
        }
        return mLiveData;
    }

    public void onBack() {
        if (FastClickUtil.isFastClick()) {
            return;
        }
        // Nothing is emitted until getLiveData has created the LiveData.
        if (mLiveData != null) {
            mLiveData.setValue("");
        }
    }


}
