/*
 * Chat row for a custom order message: it inflates ease_row_goods, looks up its three text views
 * and fills them from the message body's parameter map. onSetUpView writes to the fields set in
 * onFindViewById, so that lookup must have run first.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.velrezo.message.R;

import java.util.Map;

/**
 * The row of an order message in a chat: the consultation's patient, illness and description.
 */
public class GoodsChatRow extends EaseChatRow {

    private TextView tvPatient;
    private TextView tvDisease;
    private TextView tvDescription;

    public GoodsChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(R.layout.ease_row_goods, this);
    }

    @Override
    protected void onFindViewById() {
        // These fields stay null until this runs, and onSetUpView needs them set.
        tvPatient = findViewById(R.id.tv_goods_patient);
        tvDisease = findViewById(R.id.tv_goods_disease);
        tvDescription = findViewById(R.id.tv_goods_description);
    }

    @Override
    protected void onSetUpView() {
        // The body must be an EMCustomMessageBody or the cast throws; a key absent from params
        // yields null for that field.
        Map<String, String> params = ((EMCustomMessageBody) message.getBody()).getParams();
        tvPatient.setText(getContext().getString(R.string.msg_goods_patient, params.get("patientName")));
        tvDisease.setText(params.get("orderDisease"));
        tvDescription.setText(params.get("conditionDescription"));
    }
}
