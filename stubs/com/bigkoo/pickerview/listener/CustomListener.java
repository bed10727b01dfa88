// Stand-in for Android-PickerView 4.1's CustomListener (not served): gets the picker's custom header view,
// inflated from the layout given to setLayoutRes, to wire its buttons.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
