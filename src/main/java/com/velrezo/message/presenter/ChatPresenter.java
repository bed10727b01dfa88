/*
 * Drives one chat screen for the conversation with toChatUsername. Each send method hands the
 * message to SendChatManager together with the shared messageStatusCallback, then asks the view to
 * refresh and select the last row. The status callback and the EMMessageListener methods redraw
 * the view as sends progress and as messages arrive, are read, delivered, recalled or changed.
 * Incoming messages that belong to this conversation are also marked read in the stored
 * EMConversation. Order details take a round trip through ChatModel, which reports back to this
 * presenter, and the result is passed on to the view.
 */
package com.velrezo.message.presenter;

import android.net.Uri;
import android.util.Log;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroupReadAck;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.entity.OrderDetailEntity;
import com.velrezo.common.sp.UserInfoSPManager;
import com.velrezo.message.contract.ChatContract;
import com.velrezo.message.manager.SendChatManager;
import com.velrezo.message.model.ChatModel;

import java.util.List;

public class ChatPresenter  implements ChatContract.Presenter ,EMMessageListener{

    protected static final String TAG = ChatPresenter.class.getSimpleName();
    private ChatContract.View mView;
    private ChatModel chatModel;
    protected String toChatUsername;
    protected String patientName;
    /**
     * Used only to mark incoming messages of this conversation as read.
     */
    protected EMConversation conversation;

    public ChatPresenter(ChatContract.View mView, String toChatUsername, String patientName, EMConversation conversation) {
        this.mView = mView;
        this.toChatUsername = toChatUsername;
        this.patientName = patientName;
        this.conversation = conversation;
        chatModel = new ChatModel(this);
    }


    /**
     * send text message
     */
    public void sendTextMessage(String content) {
        // The view is refreshed as soon as the send is handed off, so the new row shows before its
        // outcome is known. Later status changes arrive through messageStatusCallback, and each
        // one triggers another refresh.
        SendChatManager.getInstance().sendTextMessage(content, toChatUsername,false, patientName, messageStatusCallback);
        mView.reFreshSelectLast();
    }

    /**
     * send @ message
     */
    private void sendAtMessage(String content) {
        SendChatManager.getInstance().sendAtMessage(content, toChatUsername,false, patientName, messageStatusCallback);
        mView.reFreshSelectLast();
    }

    /**
     * send big expression message
     */
    public void sendBigExpressionMessage(String name, String identityCode) {
        SendChatManager.getInstance().sendBigExpressionMessage(name, identityCode, toChatUsername,false, patientName, messageStatusCallback);
        mView.reFreshSelectLast();
    }

    /**
     * send voice message
     */
    public void sendVoiceMessage(String filePath, int length) {
        SendChatManager.getInstance().sendVoiceMessage(filePath, length, toChatUsername,false, patientName, messageStatusCallback);
        mView.reFreshSelectLast();
    }

    /**
     * send image
     */
    public void sendImageMessage(String imagePath) {
        SendChatManager.getInstance().sendImageMessage(imagePath, toChatUsername,false, patientName, messageStatusCallback);
        mView.reFreshSelectLast();
    }
    /**
     * send image
     */
    public void sendImageMessage(Uri imageUri) {
        SendChatManager.getInstance().sendImageMessage(imageUri, toChatUsername,false, patientName, messageStatusCallback);
        mView.reFreshSelectLast();
    }

    /**
     * send location message
     */
    public void sendLocationMessage(double latitude, double longitude, String locationAddress) {
        SendChatManager.getInstance().sendLocationMessage(latitude, longitude, locationAddress, toChatUsername,false, patientName, messageStatusCallback);
        mView.reFreshSelectLast();
    }

    public void sendMessage(EMMessage emMessage) {
        SendChatManager.getInstance().sendMessage(emMessage,false,patientName,messageStatusCallback);
        mView.reFreshSelectLast();
    }

    /**
     * One callback is shared by every send, so the view cannot tell which message changed and
     * redraws everything. Progress ticks also cause a full refresh. Only errors are passed on with
     * their code and text.
     */
    protected EMCallBack messageStatusCallback = new EMCallBack() {

        @Override
        public void onSuccess() {
            mView.refresh();
        }

        @Override
        public void onError(int code, String error) {
            Log.i("EaseChatRowPresenter", "onError: " + code + ", error: " + error);
            mView.refresh();
            mView.messageStatusCallbackError(code,error);
        }

        @Override
        public void onProgress(final int progress, String status) {
            Log.i(TAG, "onProgress: " + progress);
            mView.refresh();
        }

    };

    @Override
    public void onMessageReceived(List<EMMessage> list) {
        // The id compared with toChatUsername depends on the chat type. Group and chat-room
        // messages are addressed to the group, so their recipient is used. Single-chat messages
        // use the sender.
        for (EMMessage message : list) {
            String username = null;
            // group message
            if (message.getChatType() == EMMessage.ChatType.GroupChat || message.getChatType() == EMMessage.ChatType.ChatRoom) {
                username = message.getTo();
            } else {
                // single chat message
                username = message.getFrom();
            }

            // if the message is for current conversation
            if ( username.equals(toChatUsername) || message.getTo().equals(toChatUsername)||message.conversationId().equals(toChatUsername)) {
                // A message counts as part of this chat if the chosen id, its recipient or its
                // conversation id equals toChatUsername. For example, with toChatUsername "g1", a
                // group message sent to "g1" matches through getTo. The view is refreshed before
                // the message is marked read.
                mView.reFreshSelectLast();
                conversation.markMessageAsRead(message.getMsgId());
            }
            // Tone and vibration run for every received message, including messages for other
            // conversations.
            EaseUI.getInstance().getNotifier().vibrateAndPlayTone(message);
        }
    }

    /**
     * Command messages are ignored.
     */
    @Override
    public void onCmdMessageReceived(List<EMMessage> list) {

    }

    /**
     * Read, delivered, recalled and changed events all redraw the whole view without looking at
     * their arguments.
     */
    @Override
    public void onMessageRead(List<EMMessage> list) {
        mView.refresh();
    }

    @Override
    public void onMessageDelivered(List<EMMessage> messages) {
        mView.refresh();
    }

    @Override
    public void onMessageRecalled(List<EMMessage> messages) {
        mView.refresh();
    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {
        mView.refresh();
    }

    /**
     * Group read acknowledgements are ignored.
     */
    @Override
    public void onGroupMessageRead(List<EMGroupReadAck> groupReadAcks) {

    }

    @Override
    public void onReadAckForGroupMessageUpdated() {

    }

    /**
     * Returns the same callback instance, so a send started elsewhere reports to this view in the
     * same way.
     */
    public EMCallBack getMessageStatusCallback() {
        return messageStatusCallback;
    }

    @Override
    public void getOrderDetail() {
        // The order is looked up by the logged-in user's id and the chat's group id. The result
        // comes back through getOrderDetailSuccess or getOrderDetailFail.
        chatModel.getOrderDetail(UserInfoSPManager.getInstance().getUserId(),toChatUsername);
    }

    /**
     * Both order results are handed to the view unchanged.
     */
    @Override
    public void getOrderDetailSuccess(OrderDetailEntity orderDetailEntity) {
        mView.getOrderDetailSuccess(orderDetailEntity);
    }

    @Override
    public void getOrderDetailFail(String error) {
        mView.getOrderDetailFail(error);
    }

}
