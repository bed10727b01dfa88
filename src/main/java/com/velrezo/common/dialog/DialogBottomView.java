/*
 * Bottom sheet built in code. The constructor lays out a title above a ListView and pins the
 * window to the bottom at full width. setParam fills both, installs the click handler and shows
 * the dialog, and a tap dismisses the sheet before passing the chosen entity and its index to the
 * caller.
 */
package com.velrezo.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velrezo.common.entity.PickViewEntity;

import java.util.List;

/**
 * A choice sheet at the bottom of the screen: a title over the options; choosing one hands it and
 * its position to the listener and closes the sheet.
 */
public class DialogBottomView extends Dialog {

    public interface OnConfirmReturn {
        void onConfirmReturn(PickViewEntity pickViewEntity, int index);
    }

    private final TextView titleView;
    private final ListView listView;

    public DialogBottomView(Activity activity) {
        super(activity);
        // Must come before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(activity);
        titleView.setGravity(Gravity.CENTER);
        // 12 dp converted to pixels: at density 2.0 that is 24 px.
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        titleView.setPadding(padding, padding, padding, padding);
        listView = new ListView(activity);
        root.addView(titleView);
        root.addView(listView);
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    /** Shows the options under the title. */
    public void setParam(List<PickViewEntity> entities, String title, OnConfirmReturn onConfirmReturn) {
        // Each call replaces the previous title, options and click listener.
        titleView.setText(title);
        // simple_list_item_1 shows each entity's toString() text.
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, entities));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            dismiss();
            // position indexes entities directly because the list has no header rows.
            onConfirmReturn.onConfirmReturn(entities.get(position), position);
        });
        show();
    }
}
