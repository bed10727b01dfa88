/*
 * Builds each row of the conversation list from an EMConversation. The name and avatar come from
 * the matching CustomEMConversation wrapper, and the preview text and time come from the
 * conversation's last message. The badge comes from its unread count. The preview text comes from
 * the list helper when one is set, and otherwise from text(), which chooses by message body type.
 * Rows are recycled through convertView, so every view in a row is set on each call, including the
 * empty and hidden cases.
 */
package com.velrezo.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.velrezo.common.utils.DateUtil;
import com.velrezo.message.R;
import com.velrezo.message.entity.CustomEMConversation;
import com.velrezo.message.ui.MessageConversationList;

import java.util.List;

/**
 * The rows of the conversation list: the doctor, the last message, its time and the number of
 * unread messages. The display details of each conversation come from the CustomEMConversation
 * that wraps it.
 */
public class MessageConversationAdapter extends ArrayAdapter<EMConversation> {

    /**
     * getView searches this list on every call. The field keeps the caller's list, so changes the
     * caller makes to it show on the next redraw without a new adapter.
     */
    private final List<CustomEMConversation> customConversations;
    /**
     * Null unless setCvsListHelper is called; once set, it decides every row's preview text
     * instead of text().
     */
    private MessageConversationList.EaseConversationListHelper cvsListHelper;

    public MessageConversationAdapter(Context context, int resource, List<EMConversation> objects,
                                      List<CustomEMConversation> customConversations) {
        super(context, resource, objects);
        this.customConversations = customConversations;
    }

    public void setCvsListHelper(MessageConversationList.EaseConversationListHelper cvsListHelper) {
        this.cvsListHelper = cvsListHelper;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_message_conversation, parent, false);
        }
        EMConversation conversation = getItem(position);
        CustomEMConversation custom = null;
        // Matching is by identity, not equals, and the loop does not stop at the first hit. If two
        // wrappers hold the same conversation, the later one is used; with no match, custom stays
        // null.
        for (CustomEMConversation c : customConversations) {
            if (c.getEmConversation() == conversation) {
                custom = c;
            }
        }
        // The row falls back to the conversation id when there is no wrapper or its name is null
        // or empty.
        String name = custom == null ? null : custom.getTo_name_user();
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(TextUtils.isEmpty(name) ? conversation.conversationId() : name);
        // With no wrapper, Glide gets a null model and the placeholder stays. The load is issued
        // on recycled rows too, so an old avatar is replaced.
        Glide.with(getContext()).load(custom == null ? null : custom.getTo_heading_user())
                .placeholder(R.mipmap.doctor_man_placeholder).into((ImageView) convertView.findViewById(R.id.iv_avatar));
        EMMessage last = conversation.getLastMessage();
        TextView message = convertView.findViewById(R.id.tv_message);
        TextView time = convertView.findViewById(R.id.tv_time);
        // These are cleared rather than skipped, because a recycled row would otherwise keep the
        // previous conversation's text and time.
        if (last == null) {
            message.setText("");
            time.setText("");
        } else {
            message.setText(cvsListHelper != null ? cvsListHelper.onSetItemSecondaryText(last) : text(last));
            time.setText(DateUtil.modifyTime(last.getMsgTime(), "MM-dd HH:mm"));
        }
        int unread = conversation.getUnreadMsgCount();
        TextView tvUnread = convertView.findViewById(R.id.tv_unread);
        // A count of 0 hides the badge, though its text is still set.
        tvUnread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        tvUnread.setText(String.valueOf(unread));
        return convertView;
    }

    /**
     * A text message shows its text, the doctor's advice its content, anything else its kind.
     */
    private String text(EMMessage message) {
        if (message.getBody() instanceof EMTextMessageBody) {
            return ((EMTextMessageBody) message.getBody()).getMessage();
        }
        if (message.getBody() instanceof EMCustomMessageBody) {
            EMCustomMessageBody body = (EMCustomMessageBody) message.getBody();
            // A custom message without a content parameter shows the order label, so a card with
            // no text still gets a preview.
            return body.getParams().containsKey("content") ? body.getParams().get("content") : getContext().getString(R.string.msg_order_message);
        }
        return getContext().getString(R.string.msg_other_message);
    }
}
