/*
 * Nests the plan of one follow-up order. The reply wraps a DataBean with the plan's name and
 * description, and that DataBean holds a list of PlanListBean visits. Every level exposes getters
 * only, so the structure is read-only here.
 */
package com.velrezo.user.entity;

import com.velrezo.common.entity.BaseEntity;

import java.util.List;

/**
 * The plan of a follow-up order.
 */
public class OrderPlanEntity extends BaseEntity {
    /**
     * Null until filled, as is planList, so a walk through getData().getPlanList() needs a null
     * check at each level.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Name, description and visits of the plan.
     */
    public static class DataBean {
        private String planName;
        private String planDescribe;
        private List<PlanListBean> planList;

        public String getPlanName() {
            return planName;
        }

        public String getPlanDescribe() {
            return planDescribe;
        }

        public List<PlanListBean> getPlanList() {
            return planList;
        }

        /**
         * One visit of the plan.
         */
        public static class PlanListBean {
            private int orderplanId;
            private long followTime;
            private int afterNum;
            private String followRemind;
            /**
             * isStart and userSurplus stay raw ints; nothing here maps their values.
             */
            private int isStart;
            private int userSurplus;

            public int getOrderplanId() {
                return orderplanId;
            }

            public long getFollowTime() {
                return followTime;
            }

            public int getAfterNum() {
                return afterNum;
            }

            public String getFollowRemind() {
                return followRemind;
            }

            public int getIsStart() {
                return isStart;
            }

            public int getUserSurplus() {
                return userSurplus;
            }
        }
    }
}
