/*
 * Keeps a doctor search list that grows page by page, filtered by type, keyword and area, and asks
 * SearchDoctorModel for each page with the stored latitude and longitude. getDoctorList sets page
 * and loadType, and the later success or failure callback reads that same loadType to choose
 * between replacing and appending, and whether to step the page back. A second request sent before
 * the first is answered therefore overwrites the state the first callback depends on.
 */
package com.velrezo.home.presenter;

import com.velrezo.common.sp.UserInfoSPManager;
import com.velrezo.home.contract.SearchDoctorContract;
import com.velrezo.home.entity.DoctorEntity;
import com.velrezo.home.entity.DoctorListEntity;
import com.velrezo.home.model.SearchDoctorModel;

import java.util.List;

public class SearchDoctorPresenter implements SearchDoctorContract.Presenter{
    private SearchDoctorContract.View mView;
    private SearchDoctorModel searchDoctorModel;
    private List<DoctorEntity> doctorEntities;
    private int page = 1;
    private int pageSize = 10;
    private int loadType = 1;

    public SearchDoctorPresenter(SearchDoctorContract.View view) {
        mView = view;
        searchDoctorModel = new SearchDoctorModel(this);
    }

    @Override
    public void getDoctorList(int loadType, int selectType, String keyword, String areaId) {
        this.loadType = loadType;
        // Load type 0 restarts from page 1 and empties the cached list; any other type asks for the
        // next page.
        if (loadType == 0) {
            page = 1;
            if (doctorEntities != null) {
                // The old list object is emptied in place rather than dropped.
                doctorEntities.clear();
            }
        } else {
            page++;
        }
        searchDoctorModel.getDoctorList(page, pageSize, selectType, keyword, areaId, UserInfoSPManager.getInstance().getLatitude(), UserInfoSPManager.getInstance().getLongitude());
    }

    @Override
    public void getDoctorListSuccess(DoctorListEntity doctorListEntity) {
        if (doctorListEntity != null && doctorListEntity.getData() != null && doctorListEntity.getData().size() != 0) {
            if (loadType == 0 || doctorEntities == null) {
                // The response's own list is adopted, so later pages are appended to that object.
                doctorEntities = doctorListEntity.getData();
            } else {
                doctorEntities.addAll(doctorListEntity.getData());
            }
            mView.getDoctorListSuccess(doctorEntities);
        } else {
            if (loadType == 1) {
                // Example: page 3, then a next-page request makes it 4, and an empty answer sets
                // it back to 3 so the next request asks for 4 again; load types other than 0 and 1
                // get no rollback.
                page--;
            }
            // doctorEntities can still be null here if the first load came back empty.
            mView.getDoctorListSuccess(doctorEntities);
        }
    }

    @Override
    public void getDoctorListFail(String msg) {
        if (loadType == 1) {
            page--;
        }
        mView.getDoctorListFail(msg);
    }
}
