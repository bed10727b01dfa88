/*
 * Holds a weekly summary as a wrapper whose DataBean keeps pressure and sugar figures side by
 * side: a total, per-level counts for each kind, and average, minimum and maximum values. Pressure
 * figures are PressureBean objects with three ints. Sugar figures are plain doubles. Fields are
 * only read; there are no setters.
 */
package com.velrezo.home.entity;

import com.velrezo.common.entity.BaseEntity;

import java.util.ArrayList;

/**
 * The report of one week's readings: how many had each result, and the average, lowest and
 * highest values.
 */
public class WeakReportEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int total;
        /**
         * pressureCount and sugarCount hold entries of the same shape, a level code with its
         * count. They are separate types, so code cannot pass one list where the other is
         * expected.
         */
        private ArrayList<PressureCountBean> pressureCount;
        /**
         * One PressureBean type serves the average, the lowest and the highest, and each may be
         * null when unset.
         */
        private PressureBean pressureAvg;
        private PressureBean pressureMin;
        private PressureBean pressureMax;
        private ArrayList<SugarCount> sugarCount;
        /**
         * Doubles read 0.0 when unset, so a sugarMin of 0.0 cannot be told apart from an absent
         * value.
         */
        private double sugarAvg;
        private double sugarMin;
        private double sugarMax;

        public int getTotal() {
            return total;
        }

        public ArrayList<PressureCountBean> getPressureCount() {
            return pressureCount;
        }

        public PressureBean getPressureAvg() {
            return pressureAvg;
        }

        public PressureBean getPressureMin() {
            return pressureMin;
        }

        public PressureBean getPressureMax() {
            return pressureMax;
        }

        public ArrayList<SugarCount> getSugarCount() {
            return sugarCount;
        }

        public double getSugarAvg() {
            return sugarAvg;
        }

        public double getSugarMin() {
            return sugarMin;
        }

        public double getSugarMax() {
            return sugarMax;
        }

        public static class PressureCountBean {
            private int meterResult;
            private int count;

            public int getMeterResult() {
                return meterResult;
            }

            public int getCount() {
                return count;
            }
        }

        public static class SugarCount {
            private int meterResult;
            private int count;

            public int getMeterResult() {
                return meterResult;
            }

            public int getCount() {
                return count;
            }
        }

        public static class PressureBean {
            private int highPressure;
            private int lowPressure;
            private int heart;

            public int getHighPressure() {
                return highPressure;
            }

            public int getLowPressure() {
                return lowPressure;
            }

            public int getHeart() {
                return heart;
            }
        }
    }
}
