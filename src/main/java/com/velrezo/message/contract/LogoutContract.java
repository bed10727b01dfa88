package com.velrezo.message.contract;

/**
 * Logout contract. The Model and the Presenter take the same int userId. Results come back as
 * message text.
 */
public interface LogoutContract {

    interface Model {
        //登出
        void logout(int userId);
    }

    interface Presenter {
        void logoutSuccess(String msg);

        void logoutError(String msg);

        //登出
        void logout(int userId);
    }

    interface View {

        void logoutSuccess(String msg);

        void logoutError(String msg);
    }
}
