/*
 * Declares Model, View and Presenter interfaces with no methods, so implementers have nothing to
 * provide.
 */
package com.velrezo.home.contract;

public interface HypertensionZoneContract {

    interface Model{

    }

    interface View{

    }

    interface Presenter{

    }
}
