/*
 * Stand-in for com.hyphenate.easeui.widget.chatrow.EaseChatRow of EaseUI (the Hyphenate chat UI library, never
 * published): the view of one message in a chat's list. A subclass inflates its layout into the row, finds its
 * views, and fills them from the message.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.hyphenate.chat.EMMessage;

public abstract class EaseChatRow extends LinearLayout {
    protected final LayoutInflater inflater;
    protected EMMessage message;

    public EaseChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context);
        this.inflater = LayoutInflater.from(context);
        onInflateView();
        onFindViewById();
        setUpView(message, position);
    }

    public EMMessage getMessage() {
        return message;
    }

    public void setUpView(EMMessage message, int position) {
        this.message = message;
        onSetUpView();
    }

    protected abstract void onInflateView();

    protected abstract void onFindViewById();

    protected abstract void onSetUpView();
}
