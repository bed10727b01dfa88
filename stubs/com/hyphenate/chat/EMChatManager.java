/*
 * Stand-in for com.hyphenate.chat.EMChatManager of the Hyphenate chat SDK: in place of the chat server, the
 * conversations of every user are kept in memory in this process. A sent message is added to the sender's
 * conversation and, as an unread copy, to the recipient's (single chat) or to every other member's (group chat),
 * where they find it on their next login.
 */
package com.hyphenate.chat;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class EMChatManager {
    /** user -> conversation id -> conversation */
    private final Map<String, Map<String, EMConversation>> conversations = new HashMap<>();

    /** The conversations are in memory already. */
    public void loadAllConversations() {
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        String user = EMClient.getInstance().getCurrentUser();
        return user == null ? new HashMap<>() : new HashMap<>(of(user));
    }

    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        String user = EMClient.getInstance().getCurrentUser();
        return user == null || id == null ? null : conversation(user, id, type, createIfNotExists);
    }

    public void sendMessage(EMMessage message) {
        String user = EMClient.getInstance().getCurrentUser();
        if (user == null || message.getTo() == null || message.getBody() == null) {
            if (message.callback != null) {
                message.callback.onError(user == null ? 201 : 500, user == null ? "User is not logged in" : "Invalid message");
            }
            return;
        }
        EMConversation.EMConversationType type = message.getChatType() == EMMessage.ChatType.Chat
                ? EMConversation.EMConversationType.Chat : EMConversation.EMConversationType.GroupChat;
        EMConversation own = conversation(user, message.conversationId(), type, true);
        if (!own.getAllMessages().contains(message)) {
            own.appendMessage(message);
        }
        Set<String> recipients = new TreeSet<>(type == EMConversation.EMConversationType.Chat
                ? Collections.singleton(message.getTo())
                : EMClient.getInstance().groupManager().getGroup(message.getTo()).members);
        recipients.remove(user);
        for (String recipient : recipients) {
            EMMessage copy = message.received();
            conversation(recipient, copy.conversationId(), type, true).appendMessage(copy);
        }
        if (message.callback != null) {
            message.callback.onSuccess();
        }
    }

    private synchronized EMConversation conversation(String user, String id, EMConversation.EMConversationType type, boolean create) {
        EMConversation conversation = of(user).get(id);
        if (conversation == null && create) {
            conversation = new EMConversation(id);
            of(user).put(id, conversation);
            if (type != EMConversation.EMConversationType.Chat) {
                EMClient.getInstance().groupManager().join(id, user);
            }
        }
        return conversation;
    }

    private Map<String, EMConversation> of(String user) {
        return conversations.computeIfAbsent(user, u -> new LinkedHashMap<>());
    }
}
