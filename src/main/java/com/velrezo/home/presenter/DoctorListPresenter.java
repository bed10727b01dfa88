/*
 * Loads the doctor list page by page, using the user's stored latitude and longitude plus an area
 * id, and keeps the merged list across pages. The request method sets loadType and page. The
 * callbacks read them to choose between replacing and appending, and to undo the page step when a
 * load-more yields nothing or fails.
 */
package com.velrezo.home.presenter;

import com.velrezo.common.sp.UserInfoSPManager;
import com.velrezo.home.contract.DoctorListContract;
import com.velrezo.home.entity.DoctorEntity;
import com.velrezo.home.entity.DoctorListEntity;
import com.velrezo.home.model.DoctorListModel;

import java.util.List;

public class DoctorListPresenter implements DoctorListContract.Presenter {
    private static final int LOAD_TYPE_PULL_DOWN = 0;// 下拉刷新显示内容
    private static final int LOAD_TYPE_PULL_UP = 1;// 上拉加载显示内容
    private int loadType = LOAD_TYPE_PULL_UP;
    private int page = 1;
    private DoctorListContract.View mView;
    private DoctorListModel doctorListModel;
    private List<DoctorEntity> doctorEntities;

    public DoctorListPresenter(DoctorListContract.View mView) {
        this.mView = mView;
        doctorListModel = new DoctorListModel(this);
    }

    @Override
    public void getDoctorList(int loadType, String areaId) {
        this.loadType = loadType;
        if (loadType == LOAD_TYPE_PULL_DOWN) {
            page = 1;
        } else {
            page++;
        }
        // The first argument is always 0; the location is read from UserInfoSPManager when the
        // request is made, so it is whatever was saved last.
        doctorListModel.getDoctorList(0, UserInfoSPManager.getInstance().getLatitude(), UserInfoSPManager.getInstance().getLongitude(), page, areaId);
    }

    @Override
    public void getDoctorListSuccess(DoctorListEntity doctorListEntity) {
        if (doctorListEntity != null && doctorListEntity.getData() != null) {
            // An empty page on load-more rolls the page back, so page 3 becomes 2 again and the
            // next load-more retries page 3; the view gets a fail call with an empty message and
            // the kept list is not resent.
            if (doctorListEntity.getData().size() == 0 && loadType == LOAD_TYPE_PULL_UP) {
                page--;
                mView.getDoctorListFail("");
                return;
            }
            if (loadType == LOAD_TYPE_PULL_DOWN || doctorEntities == null) {
                // Pull-down replaces the list, and an empty first page gives an empty list.
                // Load-more appends, or starts the list when no pull-down has loaded one.
                doctorEntities = doctorListEntity.getData();
            } else {
                doctorEntities.addAll(doctorListEntity.getData());
            }
            mView.getDoctorListSuccess(doctorEntities);
        } else {
            // A null reply or null data gives the same rollback on load-more, while a pull-down
            // stays on page 1.
            if (loadType == LOAD_TYPE_PULL_UP) {
                page--;
            }
            mView.getDoctorListFail("数据加载异常，请稍后重试");
        }
    }

    @Override
    public void getDoctorListFail(String errMsg) {
        // A model failure also rolls back a load-more, so page stays on the last page that loaded.
        if (loadType == LOAD_TYPE_PULL_UP) {
            page--;
        }
        mView.getDoctorListFail(errMsg);
    }
}
