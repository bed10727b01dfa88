/*
 * Holds the membership state as a wrapper whose DataBean holds the level code, the end time, a
 * summary text and one DetailBean per privilege. Fields are only read. isVip reads 0 when unset,
 * which is the same as the no-membership code.
 */
package com.velrezo.home.entity;

import com.velrezo.common.entity.BaseEntity;

import java.util.List;

/**
 * The user's membership: its level, when it ends and what is left of each privilege.
 */
public class VipMemberInfo extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /** 0: none, 1 silver, 2 gold, 3 platinum */
        private int isVip;
        /** epoch milliseconds, as text */
        private String expireTime;
        private String vipSynopsis;
        private List<DetailBean> detail;

        public int getIsVip() {
            return isVip;
        }

        public String getExpireTime() {
            return expireTime;
        }

        public String getVipSynopsis() {
            return vipSynopsis;
        }

        public List<DetailBean> getDetail() {
            return detail;
        }

        public static class DetailBean {
            private String privilegeName;
            private String privilegeImgUrl;
            /**
             * The count is text, not a number, so a caller parses it before using it as a count;
             * it is null when unset.
             */
            private String privilegeNum;

            public String getPrivilegeName() {
                return privilegeName;
            }

            public String getPrivilegeImgUrl() {
                return privilegeImgUrl;
            }

            public String getPrivilegeNum() {
                return privilegeNum;
            }
        }
    }
}
