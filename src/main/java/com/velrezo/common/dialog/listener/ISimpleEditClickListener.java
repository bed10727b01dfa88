/*
 * Single callback that SimpleEditDialog invokes when its confirm button is clicked.
 */
package com.velrezo.common.dialog.listener;

public interface ISimpleEditClickListener {
    void onSure();
}
