/*
 * ListView of chat conversations backed by a MessageConversationAdapter built over a list of
 * EMConversation and a parallel list of CustomEMConversation. The constructors only store the
 * context; init with the lists must run before getItem or filter, which use the adapter without a
 * null check. refresh coalesces repeated calls into one queued handler message that later calls
 * notifyDataSetChanged. An optional helper supplies each row's secondary text from its last
 * message.
 */
package com.velrezo.message.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ListView;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.velrezo.message.adapter.MessageConversationAdapter;
import com.velrezo.message.entity.CustomEMConversation;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天记录listview
 */
public class MessageConversationList extends ListView {

    protected Context context;
    protected final int MSG_REFRESH_ADAPTER_DATA = 0;
    protected MessageConversationAdapter adapter;
    protected List<EMConversation> conversations = new ArrayList<EMConversation>();
    List<CustomEMConversation> customConversationList = new ArrayList<>();

    private EaseConversationListHelper conversationListHelper;

    public MessageConversationList(Context context, AttributeSet attrs,
                                   int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public MessageConversationList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * The stored context is used later when init builds the adapter.
     */
    private void init(Context context, AttributeSet attrs){
        this.context = context;
    }

    /**
     * init method
     *
     * @param conversationList
     * @param cList
     */
    public void init(List<EMConversation> conversationList, List<CustomEMConversation> cList) {
        init(conversationList, cList, null);
    }

    /**
     * init list
     *
     * @param conversationList
     * @param cList
     * @param conversationListHelper
     */
    public void init(List<EMConversation> conversationList, List<CustomEMConversation> cList,
                     EaseConversationListHelper conversationListHelper) {
        this.conversations = conversationList;
        this.customConversationList = cList;
        // Passing a null helper keeps one set earlier through setConversationListHelper instead of
        // clearing it.
        if (conversationListHelper != null) {
            this.conversationListHelper = conversationListHelper;
        }
        adapter = new MessageConversationAdapter(context, 0, conversationList, cList);
        // The adapter receives the helper only here, so a helper set after init updates the field
        // but not the adapter already in use.
        adapter.setCvsListHelper(this.conversationListHelper);
        setAdapter(adapter);
    }

    /**
     * get item object
     *
     * @param position
     */
    public EMConversation getItem(int position) {
        return adapter.getItem(position);
    }

    /**
     * refresh listview
     */
    public void refresh() {
        // If a refresh is already queued, another is not added, so a burst of calls yields one
        // notifyDataSetChanged.
        if (!handler.hasMessages(MSG_REFRESH_ADAPTER_DATA)) {
            handler.sendEmptyMessage(MSG_REFRESH_ADAPTER_DATA);
        }
    }


    /**
     * The no-argument Handler is bound to the looper of the thread that constructs this view,
     * which is where handleMessage runs.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REFRESH_ADAPTER_DATA:
                    // The null check lets refresh be called safely before init has created the
                    // adapter.
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * filter
     *
     * @param hint
     */
    public void filter(CharSequence hint) {
        adapter.getFilter().filter(hint);
    }

    /**
     * set helper for conversation list
     *
     * @param helper
     */
    public void setConversationListHelper(EaseConversationListHelper helper) {
        this.conversationListHelper = helper;
    }

    /**
     * chat helper
     */
    public interface EaseConversationListHelper {
        /**
         * set last message attribute
         */
        String onSetItemSecondaryText(EMMessage lastMessage);
    }
}
