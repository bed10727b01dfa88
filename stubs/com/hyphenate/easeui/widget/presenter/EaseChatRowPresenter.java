/*
 * Stand-in for com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter of EaseUI (the Hyphenate chat UI
 * library, never published): makes the row of a message and handles a tap on it.
 */
package com.hyphenate.easeui.widget.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

public abstract class EaseChatRowPresenter {
    private Context context;

    public EaseChatRow createChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter) {
        context = cxt;
        EaseChatRow row = onCreateChatRow(cxt, message, position, adapter);
        row.setOnClickListener(v -> onBubbleClick(row.getMessage()));
        return row;
    }

    protected abstract EaseChatRow onCreateChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter);

    public void onBubbleClick(EMMessage message) {
    }

    public Context getContext() {
        return context;
    }
}
