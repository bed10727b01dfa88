/*
 * Adds no state or behaviour to BaseViewModel, and its constructor does nothing.
 */
package com.velrezo.message.viewmodel;

import com.velrezo.common.viewmode.BaseViewModel;

public class MessageCenterViewModel extends BaseViewModel {

    public MessageCenterViewModel() {

    }


}
