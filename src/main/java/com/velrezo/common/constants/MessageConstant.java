/*
 * Holds string keys and codes for chat messaging: account-state texts and codes, message extension
 * attribute names, conversation type numbers, and conference attribute and operation names.
 * Several values repeat across fields or across Constants, so two fields with different names can
 * address the same extra.
 */
package com.velrezo.common.constants;

public class MessageConstant {

    // 环信登录 状态码
    public static final String ACCOUNT_REMOVED = "账号被移除";

    /**
     * ACCOUNT_REMOVED and ACCOUNT_CONFLICT hold Chinese display text, while the three fields after
     * them hold snake_case codes.
     */
    public static final String ACCOUNT_CONFLICT = "账号在另一设备登录";

    public static final String ACCOUNT_FORBIDDEN = "user_forbidden";

    public static final String ACCOUNT_KICKED_BY_CHANGE_PWD = "kicked_by_change_pwd";

    /*被其他设备挤掉*/
    public static final String ACCOUNT_KICKED_BY_OTHER_DEVICE = "kicked_by_another_device";


    /**
     * The field names are spelled CHANAGED but the values read "changed", so code must refer to
     * the fields.
     */
    public static final String ACTION_CONTACT_CHANAGED = "action_contact_changed";
    public static final String ACTION_GROUP_CHANAGED = "action_group_changed";

    /**
     * 会议ID
     */
    public static final String EXTRA_CONFERENCE_ID = "confId";


    public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";


    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";


    public static final String EXT_FROM_HEADING_USER = "from_heading_user";
    public static final String EXT_TO_HEADING_USER = "to_heading_user";
    public static final String EXT_FROM_NAME_USER = "from_name_user";
    public static final String EXT_TO_NAME_USER = "to_name_user";

    // 使用扩展消息拓展属性


    public static final String EXT_FROM_PATIENT_NAME_USER = "from_patientName_user";
    /**
     * The patient-name keys use a camelCase segment, "patientName", unlike the other snake_case
     * extension keys.
     */
    public static final String EXT_TO_PATIENT_NAME_USER = "to_patientName_user";


    public static final String EXT_TO_DEPARTMENT_USER = "to_department_user";


    /**
     * 消息扩展属性
     */
    public static final String MSG_ATTR_EXTENSION = "msg_extension";


    /**机器人**/
    public static final String CHAT_ROBOT = "item_robots";

    /**
     * 群聊
     **/
    public static final String GROUP_USERNAME = "item_groups";

    /**
     * 聊天室
     **/
    public static final String CHAT_ROOM = "item_chatroom";

    public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";

    /**
     * 新的朋友
     **/
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";

    /**
     * 消息内容 是否为大表情
     */
    public static final String MESSAGE_ATTR_IS_BIG_EXPRESSION = "em_is_big_expression";

    /**
     * 消息内容 ID
     */
    public static final String MESSAGE_ATTR_EXPRESSION_ID = "em_expression_id";

    //消息撤回
    public static final String MESSAGE_TYPE_RECALL = "message_recall";

    /**
     * 会话类型 单聊
     */
    public static final int CHATTYPE_SINGLE = 1;

    /**
     * With CHATTYPE_SINGLE, the conversation types are 1 single, 2 group and 3 chat room.
     */
    public static final int CHATTYPE_GROUP = 2;

    public static final int CHATTYPE_CHATROOM = 3;


    /**
     * 会议method
     */
    public static final String EM_CONFERENCE_ID = "em_conference_id";
    /**
     * All conference keys here share the em_ prefix, like the big-expression and at-list
     * attributes.
     */
    public static final String EM_CONFERENCE_TYPE = "em_conference_type";
    public static final String EM_CONFERENCE_PWD = "em_conference_pwd";
    public static final String EM_CONFERENCE_OP = "em_conference_op";
    public static final String EM_MEMBER_NAME = "em_member_name";

    /**
     * room invite operation
     */
    public static final String OP_INVITE = "invite";


    /**
     * isCreator 是否当前用户为room creator 或者admin
     */
    public static final String EXTRA_CONFERENCE_IS_CREATOR = "is_creator";
    /**
     * Operation names for changing a member's role, alongside OP_INVITE above.
     */
    public static final String OP_REQUEST_TOBE_SPEAKER = "request_tobe_speaker";
    public static final String OP_REQUEST_TOBE_AUDIENCE = "request_tobe_audience";

    /**
     * 会议password
     */
    public static final String EXTRA_CONFERENCE_PASS = "password";

    //接受邀请 inviter账号
    public static final String EXTRA_CONFERENCE_INVITER = "inviter";

    /**
     * 聊天类型
     */
    public static final String EXTRA_CHAT_TYPE = "chatType";
    /**
     * MSG_ATTR_CONF_PASS equals EXTRA_CONFERENCE_PASS ("password"), but MSG_ATTR_CONF_ID is
     * "conferenceId" while EXTRA_CONFERENCE_ID is "confId", so the id key differs between the two
     * sets.
     */
    public static final String MSG_ATTR_CONF_ID = "conferenceId";
    public static final String MSG_ATTR_CONF_PASS = "password";

    // 会议邀请群组id
    public static final String EXTRA_CONFERENCE_GROUP_ID = "group_id";

    /**
     * Same "userId" literal as Constants.KEY_JUMP_CHAT_ACTIVITY_USERID.
     */
    public static final String EXTRA_USER_ID = "userId";

    /**
     * 有人艾特我的消息
     */
    public static final String MESSAGE_ATTR_AT_MSG = "em_at_list";
    /**
     * Upper-case literal "ALL" for the em_at_list attribute; comparisons with it are
     * case-sensitive.
     */
    public static final String MESSAGE_ATTR_VALUE_AT_MSG_ALL = "ALL";
}
