/*
 * Stores the messaging module's settings and cached user details as key/value pairs in one named
 * preference store, which a lazily created singleton opens once. Nearly every public method
 * belongs to a one-line setter/getter pair that shares a key constant. When a key was never
 * written, the getter's hard-coded default decides the result, so first-run behaviour comes from
 * those defaults rather than from stored values. Three pairs take a group id and build a per-group
 * key from it. No key depends on another, so calls can come in any order, and clear empties the
 * whole store at once.
 */
package com.velrezo.message.manager;

import com.blankj.utilcode.util.SPUtils;

public class MessageInfoSPManager {
    /**
     * Marked volatile so that the double-checked locking in getInstance hands other threads a
     * fully constructed manager.
     */
    private static volatile MessageInfoSPManager instance;

    /**
     * The single preference wrapper that every getter and setter reads and writes. Every key below
     * lives in this one store, which is why clear wipes all of them together.
     */
    private SPUtils settingInfoUtil;

    private MessageInfoSPManager() {

        // Opens the preference file named message_sp_info. Changing this name would leave values
        // written under the old name unreachable.
        settingInfoUtil = SPUtils.getInstance("message_sp_info");

    }

    /**
     * Checks instance once without the lock for the common case, then again under the class lock,
     * so two threads that both saw null still create only one manager.
     */
    public static MessageInfoSPManager getInstance() {
        if (instance == null) {
            synchronized (MessageInfoSPManager.class) {
                if (instance == null) {
                    instance = new MessageInfoSPManager();
                }
            }
        }
        return instance;
    }

    /**
     * These key strings are what is actually stored, so editing one silently resets that setting
     * to its getter's default for data written before the change.
     */
    private String SHARED_KEY_SETTING_NOTIFICATION = "shared_key_setting_notification";
    private String SHARED_KEY_SETTING_SOUND = "shared_key_setting_sound";
    private String SHARED_KEY_SETTING_VIBRATE = "shared_key_setting_vibrate";
    private String SHARED_KEY_SETTING_SPEAKER = "shared_key_setting_speaker";

    public void setSettingMsgNotification(boolean paramBoolean) {
        settingInfoUtil.put(SHARED_KEY_SETTING_NOTIFICATION, paramBoolean);
    }

    public boolean getSettingMsgNotification() {
        // Returns true until false has been stored. Sound, vibrate and speaker below use the same
        // true default.
        return settingInfoUtil.getBoolean(SHARED_KEY_SETTING_NOTIFICATION, true);
    }

    public void setSettingMsgSound(boolean paramBoolean) {
        settingInfoUtil.put(SHARED_KEY_SETTING_SOUND, paramBoolean);
    }

    public boolean getSettingMsgSound() {
        return settingInfoUtil.getBoolean(SHARED_KEY_SETTING_SOUND, true);
    }

    public void setSettingMsgVibrate(boolean paramBoolean) {
        settingInfoUtil.put(SHARED_KEY_SETTING_VIBRATE, paramBoolean);
    }

    public boolean getSettingMsgVibrate() {
        return settingInfoUtil.getBoolean(SHARED_KEY_SETTING_VIBRATE, true);
    }

    public void setSettingMsgSpeaker(boolean paramBoolean) {
        settingInfoUtil.put(SHARED_KEY_SETTING_SPEAKER, paramBoolean);
    }

    public boolean getSettingMsgSpeaker() {
        return settingInfoUtil.getBoolean(SHARED_KEY_SETTING_SPEAKER, true);
    }

    private static String SHARED_KEY_SETTING_CHATROOM_OWNER_LEAVE = "shared_key_setting_chatroom_owner_leave";

    public void setSettingAllowChatroomOwnerLeave(boolean paramBoolean) {
        settingInfoUtil.put(SHARED_KEY_SETTING_CHATROOM_OWNER_LEAVE, paramBoolean);
    }

    public boolean getSettingAllowChatroomOwnerLeave() {
        // Defaults to true, as do the group-exit, file-transfer, thumbnail and invitation toggles
        // that follow.
        return settingInfoUtil.getBoolean(SHARED_KEY_SETTING_CHATROOM_OWNER_LEAVE, true);
    }

    private static String SHARED_KEY_SETTING_DELETE_MESSAGES_WHEN_EXIT_GROUP = "shared_key_setting_delete_messages_when_exit_group";

    public void setDeleteMessagesAsExitGroup(boolean paramBoolean) {
        settingInfoUtil.put(SHARED_KEY_SETTING_DELETE_MESSAGES_WHEN_EXIT_GROUP, paramBoolean);
    }

    public boolean isDeleteMessagesAsExitGroup() {
        return settingInfoUtil.getBoolean(SHARED_KEY_SETTING_DELETE_MESSAGES_WHEN_EXIT_GROUP, true);
    }

    private static String SHARED_KEY_SETTING_TRANSFER_FILE_BY_USER = "shared_key_setting_transfer_file_by_user";
    public void setTransferFileByUser(boolean paramBoolean) {
        settingInfoUtil.put(SHARED_KEY_SETTING_TRANSFER_FILE_BY_USER, paramBoolean);
    }

    public boolean isSetTransferFileByUser() {
        return settingInfoUtil.getBoolean(SHARED_KEY_SETTING_TRANSFER_FILE_BY_USER, true);
    }

    private static String SHARED_KEY_SETTING_AUTODOWNLOAD_THUMBNAIL = "shared_key_setting_autodownload_thumbnail";
    public void setAudodownloadThumbnail(boolean paramBoolean) {
        settingInfoUtil.put(SHARED_KEY_SETTING_AUTODOWNLOAD_THUMBNAIL, paramBoolean);
    }

    public boolean isSetAutodownloadThumbnail() {
        return settingInfoUtil.getBoolean(SHARED_KEY_SETTING_AUTODOWNLOAD_THUMBNAIL, true);
    }

    private static String SHARED_KEY_SETTING_AUTO_ACCEPT_GROUP_INVITATION = "shared_key_setting_auto_accept_group_invitation";
    public void setAutoAcceptGroupInvitation(boolean paramBoolean) {
        settingInfoUtil.put(SHARED_KEY_SETTING_AUTO_ACCEPT_GROUP_INVITATION, paramBoolean);
    }

    public boolean isAutoAcceptGroupInvitation() {
        return settingInfoUtil.getBoolean(SHARED_KEY_SETTING_AUTO_ACCEPT_GROUP_INVITATION, true);
    }

    private static String SHARED_KEY_SETTING_ADAPTIVE_VIDEO_ENCODE = "shared_key_setting_adaptive_video_encode";
    public void setAdaptiveVideoEncode(boolean paramBoolean){
        settingInfoUtil.put(SHARED_KEY_SETTING_ADAPTIVE_VIDEO_ENCODE, paramBoolean);
    }

    public boolean isAdaptiveVideoEncode() {
        // Unlike the toggles above, this one and the call, recording and stream toggles after it
        // return false when the key is unset.
        return settingInfoUtil.getBoolean(SHARED_KEY_SETTING_ADAPTIVE_VIDEO_ENCODE, false);
    }

    private final static String SHARED_KEY_SETTING_OFFLINE_PUSH_CALL = "shared_key_setting_offline_push_call";
    public void setPushCall(boolean paramBoolean){
        settingInfoUtil.put(SHARED_KEY_SETTING_OFFLINE_PUSH_CALL, paramBoolean);
    }

    public boolean isPushCall() {
        return settingInfoUtil.getBoolean(SHARED_KEY_SETTING_OFFLINE_PUSH_CALL, false);
    }

    private final static String SHARED_KEY_SETTING_RECORD_ON_SERVER = "shared_key_setting_record_on_server";
    public void setRecordOnServer(boolean paramBoolean){
        settingInfoUtil.put(SHARED_KEY_SETTING_RECORD_ON_SERVER, paramBoolean);
    }
    public boolean isRecordOnServer() {
        return settingInfoUtil.getBoolean(SHARED_KEY_SETTING_RECORD_ON_SERVER, false);
    }

    private final static String SHARED_KEY_SETTING_MERGE_STREAM = "shared_key_setting_merge_stream";
    public void setMergeStream(boolean paramBoolean){
        settingInfoUtil.put(SHARED_KEY_SETTING_MERGE_STREAM, paramBoolean);
    }
    public boolean isMergeStream() {
        return settingInfoUtil.getBoolean(SHARED_KEY_SETTING_MERGE_STREAM, false);
    }

    private final static String SHARED_KEY_SETTING_OFFLINE_LARGE_CONFERENCE_MODE = "shared_key_setting_offline_large_conference_mode";

    /**
     * The group, contact and blacklist sync flags all default to false, so a fresh or cleared
     * store reports nothing synced until each setter is called with true.
     */
    private final static String SHARED_KEY_SETTING_GROUPS_SYNCED = "SHARED_KEY_SETTING_GROUPS_SYNCED";
    public void setGroupsSynced(boolean paramBoolean) {
        settingInfoUtil.put(SHARED_KEY_SETTING_GROUPS_SYNCED, paramBoolean);
    }
    public boolean isGroupsSynced() {
        return settingInfoUtil.getBoolean(SHARED_KEY_SETTING_GROUPS_SYNCED, false);
    }

    private final static String SHARED_KEY_SETTING_CONTACT_SYNCED = "SHARED_KEY_SETTING_CONTACT_SYNCED";
    public void setContactSynced(boolean paramBoolean) {
        settingInfoUtil.put(SHARED_KEY_SETTING_CONTACT_SYNCED, paramBoolean);
    }
    public boolean isContactSynced() {
        return settingInfoUtil.getBoolean(SHARED_KEY_SETTING_CONTACT_SYNCED, false);
    }

    private final static String SHARED_KEY_SETTING_BALCKLIST_SYNCED = "SHARED_KEY_SETTING_BALCKLIST_SYNCED";
    public void setBlacklistSynced(boolean paramBoolean) {
        settingInfoUtil.put(SHARED_KEY_SETTING_BALCKLIST_SYNCED, paramBoolean);
    }
    /**
     * Reads the same key that setBlacklistSynced writes.
     */
    public boolean isBacklistSynced() {
        return settingInfoUtil.getBoolean(SHARED_KEY_SETTING_BALCKLIST_SYNCED, false);
    }

    private final static String SHARED_KEY_CURRENTUSER_NICK = "SHARED_KEY_CURRENTUSER_NICK";
    private final static String SHARED_KEY_CURRENTUSER_AVATAR = "SHARED_KEY_CURRENTUSER_AVATAR";
    public void setCurrentUserNick(String paramString) {
        settingInfoUtil.put(SHARED_KEY_CURRENTUSER_NICK, paramString);
    }

    public void setCurrentUserAvatar(String paramString) {
        settingInfoUtil.put(SHARED_KEY_CURRENTUSER_AVATAR, paramString);
    }

    public String getCurrentUserNick() {
        // Returns null, not an empty string, when no nickname has been stored, so callers need a
        // null check. The avatar, username and server getters behave the same way.
        return settingInfoUtil.getString(SHARED_KEY_CURRENTUSER_NICK, null);
    }

    public String getCurrentUserAvatar() {
        return settingInfoUtil.getString(SHARED_KEY_CURRENTUSER_AVATAR, null);
    }

    private final static String SHARED_KEY_CURRENTUSER_USERNAME = "SHARED_KEY_CURRENTUSER_USERNAME";
    public void setCurrentUserName(String username) {
        settingInfoUtil.put(SHARED_KEY_CURRENTUSER_USERNAME, username);
    }
    public String getCurrentUsername() {
        return settingInfoUtil.getString(SHARED_KEY_CURRENTUSER_USERNAME, null);
    }

    private final static String SHARED_KEY_REST_SERVER = "SHARED_KEY_REST_SERVER";
    public void setRestServer(String restServer) {
        settingInfoUtil.put(SHARED_KEY_REST_SERVER, restServer);
    }
    public String getRestServer() {
        return settingInfoUtil.getString(SHARED_KEY_REST_SERVER, null);
    }

    private final static String SHARED_KEY_IM_SERVER = "SHARED_KEY_IM_SERVER";
    public void setIMServer(String imServer) {
        settingInfoUtil.put(SHARED_KEY_IM_SERVER, imServer);
    }
    public String getIMServer() {
        return settingInfoUtil.getString(SHARED_KEY_IM_SERVER, null);
    }

    private final static String SHARED_KEY_ENABLE_CUSTOM_SERVER = "SHARED_KEY_ENABLE_CUSTOM_SERVER";
    /**
     * Stores only the flag. The rest and IM server strings are kept under separate keys, and
     * nothing here checks that they are set when the flag is true.
     */
    public void enableCustomServer(boolean enabled) {
        settingInfoUtil.put(SHARED_KEY_ENABLE_CUSTOM_SERVER, enabled);
    }
    public boolean isCustomServerEnable() {
        return settingInfoUtil.getBoolean(SHARED_KEY_ENABLE_CUSTOM_SERVER, false);
    }

    private final static String SHARED_KEY_ENABLE_CUSTOM_APPKEY = "SHARED_KEY_ENABLE_CUSTOM_APPKEY";
    public void enableCustomAppkey(boolean enabled) {
        settingInfoUtil.put(SHARED_KEY_ENABLE_CUSTOM_APPKEY, enabled);
    }
    public boolean isCustomAppkeyEnabled() {
        return settingInfoUtil.getBoolean(SHARED_KEY_ENABLE_CUSTOM_APPKEY, false);
    }

    private final static String SHARED_KEY_CUSTOM_APPKEY = "SHARED_KEY_CUSTOM_APPKEY";
    public String getCustomAppkey() {
        // Unlike the other string getters, this one defaults to an empty string rather than null
        // when no app key was saved.
        return settingInfoUtil.getString(SHARED_KEY_CUSTOM_APPKEY, "");
    }
    public void setCustomAppkey(String appkey) {
        settingInfoUtil.put(SHARED_KEY_CUSTOM_APPKEY, appkey);
    }

    /**
     * Removes only the nickname and avatar keys. The stored username and every other setting stay
     * in place.
     */
    public void removeCurrentUserInfo() {
        settingInfoUtil.remove(SHARED_KEY_CURRENTUSER_NICK);
        settingInfoUtil.remove(SHARED_KEY_CURRENTUSER_AVATAR);
    }

    private final static String SHARED_KEY_MSG_ROAMING = "SHARED_KEY_MSG_ROAMING";
    public boolean isMsgRoaming() {
        return settingInfoUtil.getBoolean(SHARED_KEY_MSG_ROAMING, false);
    }
    public void setMsgRoaming(boolean enabled) {
        settingInfoUtil.put(SHARED_KEY_MSG_ROAMING, enabled);
    }

    private final static String SHARED_KEY_SHOW_MSG_TYPING = "SHARED_KEY_SHOW_MSG_TYPING";
    public boolean isShowMsgTyping() {
        return settingInfoUtil.getBoolean(SHARED_KEY_SHOW_MSG_TYPING, false);
    }
    public void showMsgTyping(boolean enabled) {
        settingInfoUtil.put(SHARED_KEY_SHOW_MSG_TYPING, enabled);
    }

    private final static String SHARED_KEY_PUSH_USE_FCM = "shared_key_push_use_fcm";
    public void setUseFCM(boolean enabled) {
        settingInfoUtil.put(SHARED_KEY_PUSH_USE_FCM, enabled);
    }

    public boolean isUseFCM() {
        // Defaults to true when the key has never been written.
        return settingInfoUtil.getBoolean(SHARED_KEY_PUSH_USE_FCM,true);
    }

    private static String APPEND_ORDERINFO_MESSAGE = "append_orderinfo_message";
    public void setAppendOrderInfo(String groupId,boolean paramBoolean){
        // The key is the prefix with the group id appended directly, so group "g42" is stored
        // under "append_orderinfo_messageg42" and each group keeps its own flag. A null group id
        // becomes the text "null" through string concatenation.
        settingInfoUtil.put(APPEND_ORDERINFO_MESSAGE + groupId, paramBoolean);
    }

    public boolean isAppendOrderInfo(String groupId){
        // Returns false for any group never marked, including groups whose flag was removed by
        // clear.
        return settingInfoUtil.getBoolean(APPEND_ORDERINFO_MESSAGE + groupId,false);
    }

    private static String APPEND_DOCTORRECEIVE_MESSAGE = "append_doctorreceive_message";
    public void setDoctorReceive(String groupId,boolean paramBoolean){
        // Uses the same prefix-plus-group-id key scheme as the order-info flag, with its own
        // prefix so the two flags never share a key.
        settingInfoUtil.put(APPEND_DOCTORRECEIVE_MESSAGE + groupId,paramBoolean);
    }

    public boolean isDoctorReceive(String groupId){
        return settingInfoUtil.getBoolean(APPEND_DOCTORRECEIVE_MESSAGE + groupId,false);
    }

    private static String APPEND_ORDER_OVER_MESSAGE = "append_order_over_message";
    public void setOrderOver(String groupId,boolean paramBoolean){
        // Another per-group flag built by direct concatenation. It defaults to false, so an order
        // counts as not over until set.
        settingInfoUtil.put(APPEND_ORDER_OVER_MESSAGE + groupId,paramBoolean);
    }

    public boolean isOrderOver(String groupId){
        return settingInfoUtil.getBoolean(APPEND_ORDER_OVER_MESSAGE + groupId,false);
    }


    /**
     * Removes every key in the store, including user details, server settings and all per-group
     * flags, so each getter afterwards returns its default.
     */
    public void clear() {
        //删除所有的sp信息
        settingInfoUtil.clear();
    }

}
