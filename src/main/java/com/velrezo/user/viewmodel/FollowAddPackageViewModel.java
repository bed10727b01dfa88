/*
 * Loads pages of add-on plans into the inherited LiveData and opens the payment route for a chosen
 * plan. getFollowAddPackageList resets to page 1 on refresh or advances one page otherwise. It
 * raises the inherited isFresh flag while the request runs and clears it on success or error. Each
 * successful page replaces the LiveData value, so the LiveData holds only the latest page.
 */
package com.velrezo.user.viewmodel;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mars.xlog.Logging;
import com.velrezo.common.constants.Constants;
import com.velrezo.common.network.ApiException;
import com.velrezo.common.network.CallException;
import com.velrezo.common.network.NetworkManager;
import com.velrezo.common.viewmode.BaseViewModel;
import com.velrezo.user.api.Employee;
import com.velrezo.user.entity.FollowAddPackageEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class FollowAddPackageViewModel extends BaseViewModel<List<FollowAddPackageEntity>> {
    private static final String TAG = "FollowAddPackageViewModel";

    private int currentPage = 1;
    private int pageSize = 10;

    //选择添加套餐
    public void getFollowAddPackageList(boolean isFresh) {
        //新建还是刷新
        this.isFresh.set(true);
        // After a refresh, two load-more calls request page 2 and then page 3.
        if (isFresh) {
            currentPage = 1;
        } else {
            currentPage += 1;
        }
        getCompositeDisposable().add(NetworkManager.getInstance().create(Employee.class).getFollowAddPackageList(currentPage, pageSize)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(listResponse -> {
                    this.isFresh.set(false);
                    if (listResponse.isSuccess()) {
                        getLiveData().setValue(listResponse.getData());
                    } else {
                        //服务器返回异常
                        ToastUtils.showShort(listResponse.getMsg());
                    }
                    Logging.e(TAG, listResponse.toString());
                }, new CallException() {
                    @Override
                    public void onError(ApiException e) {
                        // This isFresh is the method parameter, while the outer flag is reached
                        // through FollowAddPackageViewModel.this. A failed load-more rolls the
                        // page back, e.g. a failed page 3 returns to 2 so the next call asks for 3
                        // again; the page never drops below 1.
                        if (!isFresh) {
                            if (currentPage > 1) {
                                currentPage = currentPage - 1;
                            }
                        }
                        FollowAddPackageViewModel.this.isFresh.set(false);
                        ToastUtils.showShort(e.getErrMessage());
                    }
                }));
    }

    //去支付页
    public void goToPay(FollowAddPackageEntity entity) {
        // Price and order number come from the plan itself, and the route is tagged with the
        // add-on type constant.
        int amount = entity.getPayPrice();
        String orderNum = entity.getOrderNum();
        ARouter.getInstance().build("/user/payment")
                .withString(Constants.KEY_JUMP_PAYMENT_ACTIVITY_ORDERNUM, orderNum)
                .withInt(Constants.KEY_JUMP_PAYMENT_ACTIVITY_PRICE, amount)
                .withString(Constants.KEY_JUMP_PAYMENT_ACTIVITY_TYPE, Constants.KEY_JUMP_PAYMENT_ACTIVITY_FOLLOW_ADD_PACKAGE)
                .navigation();
    }
}
