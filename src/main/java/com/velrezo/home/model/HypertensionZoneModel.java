/*
 * Declares no request methods and sends nothing; it only stores the presenter passed to its
 * constructor.
 */
package com.velrezo.home.model;

import com.velrezo.home.contract.HypertensionZoneContract;
import com.velrezo.home.presenter.HypertensionZonePresenter;

public class HypertensionZoneModel implements HypertensionZoneContract.Model {

    private HypertensionZonePresenter hypertensionZonePresenter;

    public HypertensionZoneModel(HypertensionZonePresenter hypertensionZonePresenter){
        this.hypertensionZonePresenter = hypertensionZonePresenter;
    }

}
