/*
 * Presents a chat message row: each row is built as a GoodsChatRow, and a bubble click runs the
 * base handling before showing a short toast.
 */
package com.hyphenate.easeui.widget.presenter;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.GoodsChatRow;

public class GoodsChatRowPresenter extends EaseChatRowPresenter {

    @Override
    protected EaseChatRow onCreateChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter) {
        // Creates a new row view on each call; no row is reused here.
        return new GoodsChatRow(cxt, message, position, adapter);
    }

    @Override
    public void onBubbleClick(EMMessage message) {
        super.onBubbleClick(message);
        Toast.makeText(getContext(), "", Toast.LENGTH_SHORT).show();
    }
}
