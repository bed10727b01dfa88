/*
 * Declares Model, View and Presenter roles, all three without methods.
 */
package com.velrezo.home.contract;

public interface TestContract {
    interface Model{

    }
    interface View{

    }
    interface Presenter{

    }
}
