/*
 * Shows one group conversation from the chat service and lets the user send text into it through
 * ChatPresenter. onCreateView reads the target group and patient name from the arguments and opens
 * the conversation. It then either asks the presenter for the order detail or, for an advice chat,
 * appends the advice unless a message with the same addTime is already there. The presenter calls
 * back into refresh, reFreshSelectLast and the order result methods. Those methods move to the UI
 * thread, and ChatAdapter rereads the conversation's message list on each refresh.
 */
package com.velrezo.message.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.entity.OrderDetailEntity;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.presenter.GoodsChatRowPresenter;
import com.velrezo.common.constants.Constants;
import com.velrezo.common.constants.MessageConstant;
import com.velrezo.common.ui.BaseFragment;
import com.velrezo.message.R;
import com.velrezo.message.contract.ChatContract;
import com.velrezo.message.entity.DoctorAdviceEntity;
import com.velrezo.message.manager.MessageInfoSPManager;
import com.velrezo.message.manager.SendChatManager;
import com.velrezo.message.presenter.ChatPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The chat with a doctor: its messages, and a box to send text. A consultation's chat (chatType 2,
 * userId its group) shows the order once as its first message and tells the host the doctor and the
 * time left; a chat begun from a doctor's advice (chatType 1) shows that advice once.
 */
public class ChatFragment extends BaseFragment implements ChatContract.View {

    /**
     * Lets the host show the title: the doctor name, the order's valid time, and 1 or 0 for
     * whether the consultation is still running.
     */
    public interface NameListener {
        void setName(String title, long time, int visible);
    }

    private NameListener nameListener;
    private String toChatUsername;
    private String patientName;
    private EMConversation conversation;
    private ChatPresenter chatPresenter;
    private ListView listView;
    private EditText etMessage;
    private ChatAdapter chatAdapter;

    public void setNameLiseter(NameListener nameListener) {
        this.nameListener = nameListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat, container, false);
        // Missing arguments are treated as an empty Bundle, so every key below reads as null or
        // its default.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        toChatUsername = args.getString(Constants.KEY_JUMP_CHAT_ACTIVITY_USERID);
        patientName = args.getString(Constants.KEY_JUMP_CHAT_ACTIVITY_PATIENTNAME);
        // The final true makes the client create the conversation if it does not exist yet, so
        // conversation is not null from here on.
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername, EMConversation.EMConversationType.GroupChat, true);
        // The conversation is marked read on opening, so the conversation list shows no unread
        // badge for it when it next redraws.
        conversation.markAllMessagesAsRead();
        chatPresenter = new ChatPresenter(this, toChatUsername, patientName, conversation);
        listView = view.findViewById(R.id.message_list);
        chatAdapter = new ChatAdapter();
        listView.setAdapter(chatAdapter);
        etMessage = view.findViewById(R.id.et_sendmessage);
        view.findViewById(R.id.btn_send).setOnClickListener(v -> {
            String content = etMessage.getText().toString().trim();
            // The input is trimmed first. A message of only spaces is not sent, and the box keeps
            // it.
            if (!TextUtils.isEmpty(content)) {
                chatPresenter.sendTextMessage(content);
                etMessage.setText("");
            }
        });
        DoctorAdviceEntity.RecordsBean advice = (DoctorAdviceEntity.RecordsBean) args.getSerializable(Constants.KEY_JUMP_CHAT_ACTIVITY_RECORD_BEAN);
        // Any chatType other than 1, including a missing one (which defaults to 2), is treated as
        // an order chat.
        if (args.getInt(Constants.KEY_JUMP_CHAT_ACTIVITY_CHATTYPE, 2) != 1) {
            chatPresenter.getOrderDetail();
        } else if (advice != null && !hasAdvice(advice)) {
            Map<String, String> params = new HashMap<>();
            params.put("content", advice.getPushContent());
            params.put("addTime", String.valueOf(advice.getAddTime()));
            SendChatManager.getInstance().appendSingleMessage(conversation, false, patientName, params, advice, "advice");
        }
        // Runs in both cases, so the list starts scrolled to the newest message.
        reFreshSelectLast();
        return view;
    }

    /**
     * Matches on the addTime parameter of custom messages. An advice with addTime 12345 is found
     * when any custom message has the parameter "12345". Text messages and custom messages without
     * addTime never match.
     */
    private boolean hasAdvice(DoctorAdviceEntity.RecordsBean advice) {
        for (EMMessage message : conversation.getAllMessages()) {
            if (message.getBody() instanceof EMCustomMessageBody
                    && String.valueOf(advice.getAddTime()).equals(((EMCustomMessageBody) message.getBody()).getParams().get("addTime"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only hides the soft keyboard; it does not leave the screen.
     */
    public void back() {
        InputMethodManager inputManager = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(etMessage.getWindowToken(), 0);
    }

    public void onBackPressed() {
        requireActivity().finish();
    }

    @Override
    public void refresh() {
        // Skipped when the fragment is not attached to an activity. runOnUiThread lets presenter
        // callbacks arrive on any thread.
        if (getActivity() != null) {
            getActivity().runOnUiThread(chatAdapter::refresh);
        }
    }

    @Override
    public void reFreshSelectLast() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                chatAdapter.refresh();
                // Jumps to the last row after the reload, so new messages come into view.
                listView.setSelection(chatAdapter.getCount() - 1);
            });
        }
    }

    @Override
    public void messageStatusCallbackError(int code, String error) {
        ToastUtils.showShort(error);
    }

    @Override
    public void getOrderDetailSuccess(OrderDetailEntity orderDetailEntity) {
        OrderDetailEntity.DataEntity data = orderDetailEntity.getData();
        String doctorName = data.getDoctor() == null ? "" : data.getDoctor().getDoctorName();
        // The consultation counts as running only when orderStatus is 1 and both payStatus and
        // receptionStatus are 0. For example, orderStatus 1, payStatus 0 and receptionStatus 1
        // give 0 to the listener.
        boolean consulting = data.getOrderStatus() == 1 && data.getPayStatus() == 0 && data.getReceptionStatus() == 0;
        if (nameListener != null) {
            nameListener.setName(doctorName, data.getValidTime(), consulting ? 1 : 0);
        }
        // The flag is stored per group id, so the order card is appended once per chat, even
        // across visits. It is set only after the append.
        if (!MessageInfoSPManager.getInstance().isAppendOrderInfo(toChatUsername)) {
            Map<String, String> params = new HashMap<>();
            params.put("orderNum", data.getOrderNum());
            params.put("doctorName", doctorName);
            // Falls back to the patient name from the arguments when the order has no patient.
            params.put("patientName", data.getPatient() == null ? patientName : data.getPatient().getPatientName());
            params.put("orderDisease", data.getOrderDisease());
            params.put("conditionDescription", data.getConditionDescription());
            SendChatManager.getInstance().appendMessage(conversation, false, patientName, params, "order");
            MessageInfoSPManager.getInstance().setAppendOrderInfo(toChatUsername, true);
            // Redrawn here because the card was added after the first refresh in onCreateView.
            reFreshSelectLast();
        }
    }

    @Override
    public void getOrderDetailFail(String msg) {
        ToastUtils.showShort(msg);
    }

    /**
     * Text and advice in a bubble (the user's own text on the right); an order in GoodsChatRow.
     */
    private class ChatAdapter extends BaseAdapter {
        /**
         * Starts empty and is replaced with whatever the conversation returns on each refresh, so
         * rows follow the conversation's current messages.
         */
        private List<EMMessage> messages = new ArrayList<>();

        void refresh() {
            messages = conversation.getAllMessages();
            notifyDataSetChanged();
        }

        /**
         * Order cards are told apart by the custom event name "order"; every other message uses
         * the bubble layout.
         */
        private boolean isOrder(EMMessage message) {
            return message.getBody() instanceof EMCustomMessageBody && "order".equals(((EMCustomMessageBody) message.getBody()).event());
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Two view types keep order rows and bubbles from being recycled into each other:
         * getItemViewType returns 1 for orders and 0 otherwise.
         */
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return isOrder(getItem(position)) ? 1 : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EMMessage message = getItem(position);
            if (isOrder(message)) {
                // A recycled order row is filled again in place; otherwise GoodsChatRowPresenter
                // builds a new one.
                if (convertView instanceof EaseChatRow) {
                    ((EaseChatRow) convertView).setUpView(message, position);
                    return convertView;
                }
                return new GoodsChatRowPresenter().createChatRow(getContext(), message, position, this);
            }
            // Only bubble views arrive here, since the view types keep order rows apart, so the
            // inflated layout can be reused as it is.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_chat_text, parent, false);
            }
            // Only text the user sent goes to the right; received text and advice go to the left.
            // Text shows the sender's name attribute, falling back to the sender id, while other
            // messages show the recipient's name attribute or nothing. The body is the text, the
            // custom content parameter, or the body's string form.
            boolean text = message.getBody() instanceof EMTextMessageBody;
            ((LinearLayout) convertView).setGravity(text && message.direct() == EMMessage.Direct.SEND ? Gravity.END : Gravity.START);
            ((TextView) convertView.findViewById(R.id.tv_userid)).setText(text
                    ? message.getStringAttribute(MessageConstant.EXT_FROM_NAME_USER, message.getFrom())
                    : message.getStringAttribute(MessageConstant.EXT_TO_NAME_USER, ""));
            ((TextView) convertView.findViewById(R.id.tv_chatcontent)).setText(text
                    ? ((EMTextMessageBody) message.getBody()).getMessage()
                    : message.getBody() instanceof EMCustomMessageBody
                    ? ((EMCustomMessageBody) message.getBody()).getParams().get("content") : String.valueOf(message.getBody()));
            return convertView;
        }
    }
}
