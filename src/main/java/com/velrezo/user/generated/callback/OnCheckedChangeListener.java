/*
 * Adapts the platform's checked-change callback to one shared Listener, tagged with a source id
 * fixed at construction, so a single handler can serve many buttons.
 */
package com.velrezo.user.generated.callback;

public final class OnCheckedChangeListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final Listener mListener; final int mSourceId;
    public OnCheckedChangeListener(Listener listener, int sourceId) {
        mListener = listener; mSourceId = sourceId;
    }
    @Override
    public void onCheckedChanged(android.widget.CompoundButton compoundButton, boolean isChecked) {
        // The button and its new state are forwarded unchanged, with the stored id put first.
        mListener._internalCallbackOnCheckedChanged(mSourceId, compoundButton, isChecked);
    }
    public interface Listener {
        void _internalCallbackOnCheckedChanged(int index, android.widget.CompoundButton compoundButton, boolean isChecked);
    }
}
