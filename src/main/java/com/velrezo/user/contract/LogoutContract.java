/*
 * Declares roles for logging out by userId. Both success and failure reach the presenter and the
 * view as a single string.
 */
package com.velrezo.user.contract;

public interface LogoutContract {
    interface View{
        void logoutSuccess(String errorMsg);
        void logoutError(String errorMsg);
    }

    interface Model{
        void logout(int userId);
    }

    interface Presenter{
        void logoutSuccess(String errorMsg);
        void logoutError(String errorMsg);
        void logout(int userId);

    }
}
