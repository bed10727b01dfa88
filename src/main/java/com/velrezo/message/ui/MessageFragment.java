/*
 * Builds the message tab from four entry rows, a title action that opens the message centre, and a
 * list of chats read from the chat SDK. refresh() rebuilds two parallel lists, the SDK
 * conversations and wrappers holding the doctor and patient names found in their messages. It runs
 * on resume, when the tab is shown again, on the REFRESH_MESSAGE_HX event and after the presenter
 * reports login or logout success. The list view and the click handler both rely on index i of the
 * two lists naming the same chat.
 */
package com.velrezo.message.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ToastUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.velrezo.common.constants.Constants;
import com.velrezo.common.constants.MessageConstant;
import com.velrezo.common.ui.BaseFragment;
import com.velrezo.common.widget.TitleView;
import com.velrezo.message.R;
import com.velrezo.message.contract.MessageContract;
import com.velrezo.message.entity.CustomEMConversation;
import com.velrezo.message.presenter.MessagePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The message tab: the message lists (bookings, inquiries, system messages, doctor advice), the
 * message centre, and the chats with doctors, newest first.
 */
public class MessageFragment extends BaseFragment implements MessageContract.View, View.OnClickListener {

    /**
     * Both lists are final, and refresh() clears and refills them in place, so the list view given
     * them in init sees each refill; after a refill they have the same size and order.
     */
    private final List<EMConversation> conversations = new ArrayList<>();
    private final List<CustomEMConversation> customConversations = new ArrayList<>();
    private MessageConversationList conversationList;
    private MessagePresenter messagePresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        ((TitleView) view.findViewById(R.id.titleView)).setRightClickListener(v ->
                startActivity(new Intent(getContext(), MessageCenterActivity.class)));
        view.findViewById(R.id.tv_appointment_message).setOnClickListener(this);
        view.findViewById(R.id.tv_inquiry_message).setOnClickListener(this);
        view.findViewById(R.id.tv_system_message).setOnClickListener(this);
        view.findViewById(R.id.tv_doctor_advice).setOnClickListener(this);
        conversationList = view.findViewById(R.id.conversation_list);
        conversationList.init(conversations, customConversations);
        // The row position indexes the wrapper list directly, so rows must keep the order
        // refresh() filled them in.
        conversationList.setOnItemClickListener((parent, item, position, id) -> openChat(customConversations.get(position)));
        messagePresenter = new MessagePresenter(this);
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Login is asked for only when the SDK has no current user; refresh() still runs at once
        // with whatever the SDK holds locally, and loginHxImSuccess refreshes again once login
        // succeeds.
        if (EMClient.getInstance().getCurrentUser() == null) {
            messagePresenter.loginHxIm();
        }
        refresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A tab switched by hide and show gets no onResume, so the list is rebuilt here when it
        // becomes visible.
        if (!hidden) {
            refresh();
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * MAIN delivery keeps refresh() on the UI thread whatever thread posted the event; any other
     * String event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        if (Constants.REFRESH_MESSAGE_HX.equals(event)) {
            refresh();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_doctor_advice) {
            startActivity(new Intent(getContext(), DoctorAdviceActivity.class));
            return;
        }
        // Only three rows reach this line, so an id that is neither the booking row nor the
        // inquiry row means the system row; the constant travels under the key MessageListActivity
        // reads to pick its list.
        int type = view.getId() == R.id.tv_appointment_message ? Constants.KEY_JUMP_MESSAGELIST_ACTIVITY_APPOINTMENT : view.getId() == R.id.tv_inquiry_message ? Constants.KEY_JUMP_MESSAGELIST_ACTIVITY_INQUIRY : Constants.KEY_JUMP_MESSAGELIST_ACTIVITY_SYSTEM;
        startActivity(new Intent(getContext(), MessageListActivity.class).putExtra("key_message_type", type));
    }

    /**
     * The chats that have messages, newest first, each with the doctor and patient its messages name.
     */
    private void refresh() {
        List<EMConversation> all = new ArrayList<>();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            // Chats with no last message are skipped, which also keeps the sort below from
            // dereferencing a null message.
            if (conversation.getLastMessage() != null) {
                all.add(conversation);
            }
        }
        // Comparing b before a sorts by last message time, descending: times 100 and 200 give
        // compare(200, 100) > 0, so the chat at 200 comes first.
        Collections.sort(all, (a, b) -> Long.compare(b.getLastMessage().getMsgTime(), a.getLastMessage().getMsgTime()));
        conversations.clear();
        customConversations.clear();
        for (EMConversation conversation : all) {
            CustomEMConversation custom = new CustomEMConversation();
            custom.setEmConversation(conversation);
            // Each message may overwrite the names, so the last message carrying them wins: a sent
            // message naming doctor X followed by a received one whose sender name is Y leaves Y.
            for (EMMessage message : conversation.getAllMessages()) {
                String doctor = message.getStringAttribute(MessageConstant.EXT_TO_NAME_USER, null);
                if (doctor != null) {
                    custom.setTo_name_user(doctor);
                    custom.setTo_heading_user(message.getStringAttribute(MessageConstant.EXT_TO_HEADING_USER, null));
                } else if (message.direct() == EMMessage.Direct.RECEIVE) {
                    custom.setTo_name_user(message.getStringAttribute(MessageConstant.EXT_FROM_NAME_USER, custom.getTo_name_user()));
                    custom.setTo_heading_user(message.getStringAttribute(MessageConstant.EXT_FROM_HEADING_USER, custom.getTo_heading_user()));
                } else if (message.getBody() instanceof EMCustomMessageBody && custom.getTo_name_user() == null) {
                    custom.setTo_name_user(((EMCustomMessageBody) message.getBody()).getParams().get("doctorName"));
                }
                // This check stands apart from the chain above, so one sent message can set both
                // the doctor name and the patient name.
                if (message.direct() == EMMessage.Direct.SEND) {
                    custom.setTo_patientName_user(message.getStringAttribute(MessageConstant.EXT_FROM_PATIENT_NAME_USER, custom.getTo_patientName_user()));
                }
            }
            conversations.add(conversation);
            customConversations.add(custom);
        }
        conversationList.refresh();
    }

    /**
     * A chat begun from a doctor's advice (its messages name the doctor) is a doctor chat; any
     * other is the group chat of a consultation.
     */
    private void openChat(CustomEMConversation custom) {
        // Once any message carries the doctor-name attribute, the flag stays true; the chat screen
        // then gets type 1, otherwise 2.
        boolean doctorChat = false;
        for (EMMessage message : custom.getEmConversation().getAllMessages()) {
            doctorChat |= message.getStringAttribute(MessageConstant.EXT_TO_NAME_USER, null) != null;
        }
        Intent intent = new Intent(Constants.NEW_CHAT_ACTIVITY_ACTION);
        // Limiting the action to this app's package means only an activity of this app that
        // declares the action can open the chat.
        intent.setPackage(getContext().getPackageName());
        intent.putExtra(Constants.KEY_JUMP_CHAT_ACTIVITY_USERID, custom.getEmConversation().conversationId());
        intent.putExtra(Constants.KEY_JUMP_CHAT_ACTIVITY_CHATTYPE, doctorChat ? 1 : 2);
        intent.putExtra(Constants.KEY_JUMP_CHAT_ACTIVITY_DOCTOR_NAME, custom.getTo_name_user());
        intent.putExtra(Constants.KEY_JUMP_CHAT_ACTIVITY_PATIENTNAME, custom.getTo_patientName_user());
        startActivity(intent);
    }

    @Override
    public void loginHxImFail(int code, String error) {
        ToastUtils.showShort(error);
    }

    @Override
    public void loginHxImSuccess() {
        refresh();
    }

    @Override
    public void logoutHxImFail(int code, String error) {
        ToastUtils.showShort(error);
    }

    @Override
    public void logoutHxImSuccess() {
        refresh();
    }
}
