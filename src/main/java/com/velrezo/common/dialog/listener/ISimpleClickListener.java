/*
 * Declares callbacks for a confirm action and a cancel action.
 */
package com.velrezo.common.dialog.listener;

public interface ISimpleClickListener {
    void onSure();
    void onCancel();
}
