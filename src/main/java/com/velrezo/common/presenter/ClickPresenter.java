/*
 * Marks presenters that handle view clicks through one onClick callback.
 */
package com.velrezo.common.presenter;

import android.view.View;

public interface ClickPresenter extends View.OnClickListener {

    @Override
    void onClick(View v);
}
