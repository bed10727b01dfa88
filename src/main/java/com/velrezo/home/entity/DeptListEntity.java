/*
 * Models a three-level department tree: the outer object's data list holds top-level DataEntity
 * nodes, each DataEntity's son list holds SonEntity nodes, and each SonEntity's son list holds
 * SecondSonEntity leaves. Each level carries a deptName, deptId and pid, and only the middle level
 * adds a selection flag. No method builds, links or checks the tree, so ids and nesting are
 * exactly what the caller set.
 */
package com.velrezo.home.entity;

import com.velrezo.common.entity.BaseEntity;

import java.util.List;

public class DeptListEntity extends BaseEntity {
    /**
     * Top-level nodes; this stays null until setData is called, so callers must check it before
     * iterating.
     */
    private List<DataEntity> data;

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * A non-static inner class, so every DataEntity holds a reference to an enclosing
     * DeptListEntity and must be created from outside as outer.new DataEntity(); SonEntity and
     * SecondSonEntity are nested the same way, one level deeper each.
     */
    public class DataEntity {
        private String deptName;
        private List<SonEntity> son;
        private int deptId;
        private int pid;

        public void setDeptName(String deptName) {
            this.deptName = deptName;
        }

        public void setSon(List<SonEntity> son) {
            this.son = son;
        }

        public void setDeptId(int deptId) {
            this.deptId = deptId;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public String getDeptName() {
            return deptName;
        }

        public List<SonEntity> getSon() {
            return son;
        }

        public int getDeptId() {
            return deptId;
        }

        public int getPid() {
            return pid;
        }

        public class SonEntity {
            /**
             * Defaults to false for every new node and is read through isSelect() and written
             * through setSelect(); the other two levels have no such flag.
             */
            private boolean isSelect;
            private String deptName;
            private List<SecondSonEntity> son;
            private int deptId;
            private int pid;

            public void setDeptName(String deptName) {
                this.deptName = deptName;
            }

            public void setSon(List<SecondSonEntity> son) {
                this.son = son;
            }

            public void setDeptId(int deptId) {
                this.deptId = deptId;
            }

            public void setPid(int pid) {
                this.pid = pid;
            }

            public String getDeptName() {
                return deptName;
            }

            public List<SecondSonEntity> getSon() {
                return son;
            }

            public int getDeptId() {
                return deptId;
            }

            public int getPid() {
                return pid;
            }

            public boolean isSelect() {
                return isSelect;
            }

            public void setSelect(boolean select) {
                isSelect = select;
            }

            /**
             * Leaf level: it has no son list, so the tree is at most three deep.
             */
            public class SecondSonEntity {
                private String deptName;

                private int deptId;
                private int pid;

                public void setDeptName(String deptName) {
                    this.deptName = deptName;
                }

                public void setDeptId(int deptId) {
                    this.deptId = deptId;
                }

                public void setPid(int pid) {
                    this.pid = pid;
                }

                public String getDeptName() {
                    return deptName;
                }

                public int getDeptId() {
                    return deptId;
                }

                public int getPid() {
                    return pid;
                }
            }
        }
    }
}
