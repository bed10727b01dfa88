/*
 * Keeps the view and builds its model with this presenter as the callback target, but defines no
 * requests or callbacks of its own.
 */
package com.velrezo.home.presenter;

import com.velrezo.home.contract.HypertensionZoneContract;
import com.velrezo.home.model.HypertensionZoneModel;

public class HypertensionZonePresenter implements HypertensionZoneContract.Presenter {
    private HypertensionZoneContract.View mView;
    private HypertensionZoneModel hypertensionZoneModel;

    public HypertensionZonePresenter(HypertensionZoneContract.View view){
        mView =view ;
        hypertensionZoneModel = new HypertensionZoneModel(this);
    }
}
