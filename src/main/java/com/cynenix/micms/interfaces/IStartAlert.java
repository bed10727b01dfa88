/*
 * Callback for starting alerts: success, failure, and lists of integer alert values.
 */
package com.cynenix.micms.interfaces;

import java.util.ArrayList;

public interface IStartAlert {
    void onSuccess();
    void onFail();
    void onData(ArrayList<Integer> alerts);
}
