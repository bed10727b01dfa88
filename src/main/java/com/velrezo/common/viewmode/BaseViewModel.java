/*
 * A generic ViewModel base that keeps toolbar and refresh state as data-binding observables. It
 * lazily creates a LiveData channel and an RxJava disposable container, and it disposes the
 * container when the ViewModel is cleared. onBack sends a null value on the LiveData, unless taps
 * come too fast. Static binding adapters link these observables and image URLs to views.
 */
package com.velrezo.common.viewmode;

import android.view.View;

import androidx.databinding.BindingAdapter;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.bumptech.glide.Glide;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mars.xlog.Logging;
import com.velrezo.common.R;
import com.velrezo.common.utils.FastClickUtil;
import com.velrezo.common.widget.CircleImageView;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BaseViewModel<T> extends ViewModel {

    public final ObservableField<String> mTitle = new ObservableField<>();
    public final ObservableBoolean isShowBack = new ObservableBoolean(true);
    public final ObservableBoolean isFresh = new ObservableBoolean(true);

    private MutableLiveData<T> mLiveData;

    private CompositeDisposable mDisposable;

    /**
     * Created on first call. onBack emits only after some caller has created it here, so observers
     * must subscribe through this getter.
     */
    public MutableLiveData<T> getLiveData() {
        if (mLiveData == null) {
            mLiveData = new MutableLiveData<>();
        }
        return mLiveData;
    }

    /**
     * Subclasses register their Rx subscriptions here. Creating it lazily means a ViewModel with
     * no Rx work allocates nothing.
     */
    protected CompositeDisposable getCompositeDisposable() {
        if (mDisposable == null) {
            mDisposable = new CompositeDisposable();
        }
        return mDisposable;
    }

    @Override
    protected void onCleared() {
        // clear() disposes every added subscription. Nulling the field lets a later
        // getCompositeDisposable call build a new container.
        if (mDisposable != null) {
            mDisposable.clear();
            mDisposable = null;
        }
        super.onCleared();
        Logging.e("wsd---", "---onCleared()");
    }


    public void onBack() {
        // Repeat taps inside FastClickUtil's window are dropped, so observers get one null per
        // deliberate tap.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        if (mLiveData != null) {
            mLiveData.setValue(null);
        }
    }

    /**
     * 结束刷新view
     */
    @BindingAdapter("bindView_finishRf")
    public static void finishRf(SmartRefreshLayout smartRefreshLayout, ObservableBoolean isFresh) {
        // A false flag stops both pull-to-refresh and load-more at once. A true flag leaves the
        // layout untouched.
        if (!isFresh.get()) {
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
        }
    }

    /**
     * 加载图片
     */
    @BindingAdapter("bindView_loadImage")
    public static void loadImage(CircleImageView view, String loadUrl) {
        // If the load fails, the doctor_man_placeholder mipmap is shown instead.
        Glide.with(view.getContext()).load(loadUrl).error(R.mipmap.doctor_man_placeholder).into(view);
    }

    /**
     * 改变可视化
     */
    @BindingAdapter("bindView_changeVisibility")
    public static void changeVisibility(View v, ObservableBoolean hasPatient) {
        // GONE, not INVISIBLE, so a hidden view takes no layout space.
        if (hasPatient.get()) {
            v.setVisibility(View.VISIBLE);
        } else {
            v.setVisibility(View.GONE);
        }
    }


}
