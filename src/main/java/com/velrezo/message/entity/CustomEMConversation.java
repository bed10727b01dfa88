/*
 * Pairs a Hyphenate EMConversation with display details of the other party: name, avatar,
 * department and patient name. All are held as plain strings set independently of the
 * conversation. Nothing fills or checks them here, so any of them may be null until a caller sets
 * it.
 */
package com.velrezo.message.entity;

import com.hyphenate.chat.EMConversation;

/*******************************************************
 * Description: 自定义的会话实体类
 ****************************************************/
public class CustomEMConversation {

    /**
     * The wrapped conversation; nothing links it to the display fields, so changing it leaves the
     * name, avatar, department and patient name as they were.
     */
    private EMConversation emConversation;

    private String to_name_user; // 名称

    private String to_heading_user; // 头像

    private String to_department_user; // 科室

    private String to_patientName_user; // 患者姓名

    public EMConversation getEmConversation() {
        return emConversation;
    }

    public void setEmConversation(EMConversation emConversation) {
        this.emConversation = emConversation;
    }

    public String getTo_name_user() {
        return to_name_user;
    }

    public void setTo_name_user(String to_name_user) {
        this.to_name_user = to_name_user;
    }

    public String getTo_heading_user() {
        return to_heading_user;
    }

    public void setTo_heading_user(String to_heading_user) {
        this.to_heading_user = to_heading_user;
    }

    public String getTo_department_user() {
        return to_department_user;
    }

    public void setTo_department_user(String to_department_user) {
        this.to_department_user = to_department_user;
    }

    public String getTo_patientName_user() {
        return to_patientName_user;
    }

    public void setTo_patientName_user(String to_patientName_user) {
        this.to_patientName_user = to_patientName_user;
    }

    /**
     * Builds a debug string from all five fields; the conversation part uses EMConversation's own
     * toString, and any null field prints as null.
     */
    @Override
    public String toString() {
        return "CustomEMConversation{" +
                "emConversation=" + emConversation +
                ", to_name_user='" + to_name_user + '\'' +
                ", to_heading_user='" + to_heading_user + '\'' +
                ", to_department_user='" + to_department_user + '\'' +
                ", to_patientName_user='" + to_patientName_user + '\'' +
                '}';
    }
}
