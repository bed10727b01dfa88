/*
 * Fetches the source tip list and updates one source's alert status, relaying each outcome to the
 * presenter given at construction. The list request forwards its entity unchecked. setSourceStatus
 * reads the response code itself, so its fail method can receive either a transport error message
 * or a message from the server.
 */
package com.velrezo.user.model;

import com.velrezo.common.api.MyCallback;
import com.velrezo.common.entity.BaseEntity;
import com.velrezo.user.api.RetrofitUtils;
import com.velrezo.user.contract.SourceTipContract;
import com.velrezo.user.entity.SourceTipListEntity;
import com.velrezo.user.presenter.SourceTipListPresenter;

import java.util.HashMap;
import java.util.Map;

public class SourceTipListModel implements SourceTipContract.Model {

    private static final String TAG = SourceTipListModel.class.getSimpleName();
    private SourceTipListPresenter presenter;

    public SourceTipListModel(SourceTipListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void getSoruceTipList() {
        RetrofitUtils.getInstance().getFlowerApi().getSoruceTipList().enqueue(new MyCallback<SourceTipListEntity>() {
            @Override
            public void onSuccessful(SourceTipListEntity entity) {
                presenter.getSoruceTipListSuccess(entity);
            }

            @Override
            public void onError(String errorMsg) {
                presenter.getSoruceTipListError(errorMsg);
            }
        });
    }

    @Override
    public void setSourceStatus(int userId, int doctorId, int alertStatus) {
        // The three ints are packed into a map keyed by parameter name. For example, userId 5,
        // doctorId 9 and alertStatus 1 become {userId=5, doctorId=9, alertStatus=1}.
        Map<String, Integer> map = new HashMap<>();
        map.put("userId", userId);
        map.put("doctorId", doctorId);
        map.put("alertStatus", alertStatus);
        RetrofitUtils.getInstance().getFlowerApi().setSourceStatus(map).enqueue(new MyCallback<BaseEntity>() {
            @Override
            public void onSuccessful(BaseEntity entity) {
                // Only code 200 counts as success. A completed reply with code 500, say, sends
                // entity.getMsg() to setSourceStatusFail instead.
                if (entity.getCode() == 200)
                    presenter.setSourceStatusSuccess(entity);
                else
                    presenter.setSourceStatusFail(entity.getMsg());

            }

            @Override
            public void onError(String errorMsg) {
                presenter.setSourceStatusFail(errorMsg);
            }
        });
    }
}
