/*
 * Builds Hyphenate chat messages of several kinds and either sends them through the SDK's chat
 * manager or stores them only in a local conversation. Every send method creates an EMMessage and
 * passes it to sendMessage. That method stamps the sender's nickname, avatar and a patient name on
 * the message, marks it as a group chat, attaches the status callback and hands it to the SDK. The
 * append methods build custom messages with the same stamping but write them into the given
 * conversation without sending them. appendSingleMessage also adds a doctor name and photo and
 * returns the message it stored.
 */
package com.velrezo.message.manager;

import android.net.Uri;
import android.util.Log;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.model.EaseAtMessageHelper;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.velrezo.common.constants.MessageConstant;
import com.velrezo.common.sp.UserInfoSPManager;
import com.velrezo.message.entity.DoctorAdviceEntity;

import java.util.Map;

/**
 * 发送聊天消息
 */
public class SendChatManager {
    private static final String TAG = "SendChatManager";
    /**
     * Created lazily by getInstance. The manager holds no other state, so every caller shares only
     * this object.
     */
    private static SendChatManager instance;

    private SendChatManager() {
    }

    /**
     * Checks again under the class lock so that concurrent first calls build only one manager.
     */
    public static SendChatManager getInstance() {
        if (instance == null) {
            synchronized (SendChatManager.class) {
                if (instance == null) {
                    instance = new SendChatManager();
                }
            }
        }
        return instance;
    }

    /**
     * send message 1、普通文本消息
     *
     * @param content  message content
     * @param toChatId contact id or group id
     */
    public void sendTextMessage(String content, String toChatId, boolean status, String username, EMCallBack cb) {
        // if contains @ mentions
        if (EaseAtMessageHelper.get().containsAtUsername(content)) {
            // Mention handling lives in sendAtMessage, which adds the mention attribute before
            // passing the message to sendMessage.
            sendAtMessage(content, toChatId, status, username, cb);
        } else {
            EMMessage message = EMMessage.createTxtSendMessage(content, toChatId);
            sendMessage(message, status, username, cb);
        }
    }

    /**
     * 2、带@功能文本消息
     *
     * @param content  message content
     * @param toChatId contact id or group id
     */
    public void sendAtMessage(String content, String toChatId, boolean status, String username, EMCallBack cb) {
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatId);
        // Looked up by the same id the message is addressed to, so this path expects toChatId to
        // be a group id the SDK knows.
        EMGroup group = EMClient.getInstance().groupManager().getGroup(toChatId);

        // judge if current user is the group owner
        if (EMClient.getInstance().getCurrentUser().equals(group.getOwner())) {
            // if user is owner, she can mention anyone in the group
            if (EaseAtMessageHelper.get().containsAtAll(content)) {
                // Only an owner whose text mentions everyone gets the all-members marker.
                // Otherwise the attribute holds a JSON array of the usernames parsed from the
                // text.
                message.setAttribute(MessageConstant.MESSAGE_ATTR_AT_MSG, MessageConstant.MESSAGE_ATTR_VALUE_AT_MSG_ALL);
            } else {
                message.setAttribute(MessageConstant.MESSAGE_ATTR_AT_MSG, EaseAtMessageHelper.get().atListToJsonArray(EaseAtMessageHelper.get().getAtMessageUsernames(content)));
            }
        } else {
            // Non-owners always get the parsed username list, even if the text contains an
            // everyone mention.
            message.setAttribute(MessageConstant.MESSAGE_ATTR_AT_MSG, EaseAtMessageHelper.get().atListToJsonArray(EaseAtMessageHelper.get().getAtMessageUsernames(content)));
        }
        sendMessage(message, status, username, cb);
    }

    /**
     * 3、发送大表情消息
     *
     * @param identityCode     big expression category name
     * @param name             small expression name
     * @param toChatId         contact id or group id
     */
    public void sendBigExpressionMessage(String identityCode, String name, String toChatId, boolean status, String username, EMCallBack cb) {
        // The helper builds the expression message from the category code and name. sendMessage
        // then adds the shared sender attributes.
        EMMessage message = EaseCommonUtils.createExpressionMessage(toChatId, identityCode, name);
        sendMessage(message, status, username, cb);
    }

    /**
     * send voice message
     *
     * @param filePath voice file path
     * @param length   voice file length
     * @param toChatId contact id or group id
     */
    public void sendVoiceMessage(String filePath, int length, String toChatId, boolean status, String username, EMCallBack cb) {
        EMMessage message = EMMessage.createVoiceSendMessage(filePath, length, toChatId);
        sendMessage(message, status, username, cb);
    }

    /**
     * send image message with image path
     *
     * @param imagePath image file path
     * @param toChatId  contact id or group id
     */
    public void sendImageMessage(String imagePath, String toChatId, boolean status, String username, EMCallBack cb) {
        EMMessage message = EMMessage.createImageSendMessage(imagePath, false, toChatId);
        sendMessage(message, status, username, cb);
    }

    /**
     * send image message with image Uri
     *
     * @param imageUri image file Uri
     * @param toChatId contact id or group id
     */
    public void sendImageMessage(Uri imageUri, String toChatId, boolean status, String username, EMCallBack cb) {
        EMMessage message = EMMessage.createImageSendMessage(imageUri, false, toChatId);
        sendMessage(message, status, username, cb);
    }

    /**
     * send location message
     *
     * @param latitude  latitude of location
     * @param longitude longitude of location
     * @param address   address name of location
     * @param toChatId  contact id or group id
     */
    public void sendLocationMessage(double latitude, double longitude, String address, String toChatId, boolean status, String username, EMCallBack cb) {
        EMMessage message = EMMessage.createLocationSendMessage(latitude, longitude, address, toChatId);
        sendMessage(message, status, username, cb);
    }

    /**
     * send custom message
     */
    public void sendCustomMessage(Map<String, String> customMessageParams, String toChatId, boolean status, String username, String code, EMCallBack cb) {
        // createSendMessage leaves both the body and the recipient empty, so the body carrying the
        // event code and params, and the setTo call below, must both be set before sending.
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CUSTOM);
        EMCustomMessageBody body = new EMCustomMessageBody(code);
        body.setParams(customMessageParams);
        message.addBody(body);
        message.setTo(toChatId);
        sendMessage(message, status, username, cb);
    }

    /**
     * send message
     */
    public void sendMessage(EMMessage message, boolean status, String username, EMCallBack cb) {
        // A null message is dropped silently and the callback is never invoked.
        if(message==null){
            return;
        }
        onSetMessageAttributes(message, status, username);
        // Every message goes out as a group chat, whatever kind of id the caller addressed it to.
        message.setChatType(EMMessage.ChatType.GroupChat);
        // Attached before the SDK send call so that the SDK can report the outcome through this
        // callback.
        message.setMessageStatusCallback(cb);
        //send message
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    /**
     * appendMessage message
     */
    public void appendMessage(EMConversation conversation,boolean status, String username,Map<String, String> customMessageParams, String code) {

        // The message is stored only in the local conversation and never reaches the chat manager,
        // so the other side does not receive it.
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CUSTOM);
        onSetMessageAttributes(message, status, username);
        EMCustomMessageBody body = new EMCustomMessageBody(code);
        body.setParams(customMessageParams);
        message.addBody(body);
        message.setTo(conversation.conversationId());
        Log.e("本地消息","插入消息内容"+ message.getBody().toString()+"消息时间"+message.getMsgTime());

        // Appended with the timestamps the message received when it was created.
        conversation.appendMessage(message);
    }

    public void appendMessage(EMConversation conversation, boolean status, String username,Map<String, String> customMessageParams, String code,long msgTime,long localTime) {

        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CUSTOM);
        onSetMessageAttributes(message, status, username);
        EMCustomMessageBody body = new EMCustomMessageBody(code);
        body.setParams(customMessageParams);
        message.addBody(body);
        message.setTo(conversation.conversationId());
        // Overrides the creation-time stamps with the caller's values before inserting, so the
        // stored message carries these times instead.
        message.setMsgTime(msgTime);
        message.setLocalTime(localTime);
        Log.e("本地消息","插入消息内容"+ message.getBody().toString()+"消息时间"+message.getMsgTime());

        conversation.insertMessage(message);
    }

    public void onSetMessageAttributes(EMMessage message, boolean status, String username) {
        //账号昵称，头像，患者昵称
        if(status){
            // The robot flag is written only when true. For false the attribute is absent rather
            // than set to false.
            message.setAttribute("em_robot_message", status);
        }
        // Nickname and avatar are read from the logged-in user's profile store at call time, not
        // from MessageInfoSPManager.
        message.setAttribute(MessageConstant.EXT_FROM_NAME_USER, UserInfoSPManager.getInstance().getNickName());
        message.setAttribute(MessageConstant.EXT_FROM_HEADING_USER, UserInfoSPManager.getInstance().getHeadPhoto());
        message.setAttribute(MessageConstant.EXT_FROM_PATIENT_NAME_USER, username);
    }

    public EMMessage appendSingleMessage(EMConversation conversation, boolean status, String username,Map<String, String> customMessageParams,
                                    DoctorAdviceEntity.RecordsBean bean ,String code) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CUSTOM);

        // Logs the id the SDK assigned at creation, which is also the id of the message returned
        // below.
        Log.e(TAG, "MsgId:" + message.getMsgId());

        onSetSingleMessageAttributes(message, status, username,bean);
        EMCustomMessageBody body = new EMCustomMessageBody(code);
        body.setParams(customMessageParams);
        message.addBody(body);
        message.setTo(conversation.conversationId());

        conversation.appendMessage(message);

        // Returned so the caller holds the same object that was stored in the conversation.
        return message;
    }

    public void onSetSingleMessageAttributes(EMMessage message, boolean status, String username,
                                             DoctorAdviceEntity.RecordsBean bean) {
        //账号昵称，头像，患者昵称，医生昵称，医生头像
        if(status){
            message.setAttribute("em_robot_message", status);
        }
        message.setAttribute(MessageConstant.EXT_FROM_NAME_USER, UserInfoSPManager.getInstance().getNickName());
        message.setAttribute(MessageConstant.EXT_FROM_HEADING_USER, UserInfoSPManager.getInstance().getHeadPhoto());
        message.setAttribute(MessageConstant.EXT_FROM_PATIENT_NAME_USER, username);
        // Without a bean, only the sender fields are set and the doctor name and photo attributes
        // stay absent.
        if(bean!=null){
            message.setAttribute(MessageConstant.EXT_TO_NAME_USER, bean.getDoctorName());
            message.setAttribute(MessageConstant.EXT_TO_HEADING_USER, bean.getProfilePhoto());
        }
    }
}
