/*
 * Holds one stored abnormal-ECG record: a row id, device address, user flag, integer code,
 * data-source string and date, which AbNormalECGPieceDao maps to table AB_NORMAL_ECGPIECE. An
 * object made with either constructor starts detached. The DAO calls __setDaoSession when it loads
 * or inserts the row, and this caches the session's DAO so that delete, update and refresh can act
 * on the row. Until then those three methods throw DaoException.
 */
package com.cynenix.micms.greendao;

import org.greenrobot.greendao.DaoException;

public class AbNormalECGPiece {
    /**
     * Null until the row is inserted. The DAO then writes the assigned row id back here, and
     * update and refresh need it set.
     */
    private Long id;

    private String mDeviceAddress;

    private String mUserFlag;

    /**
     * Primitive, so never null. It goes into a NOT NULL column, is always bound, and defaults to
     * 0.
     */
    private int mCode;

    private String mDataSrc;

    /**
     * Persisted as epoch milliseconds from getTime(). A null date leaves the column NULL.
     */
    private java.util.Date mDate;

    public AbNormalECGPiece() {
    }

    public AbNormalECGPiece(Long id, String mDeviceAddress, String mUserFlag,
            int mCode, String mDataSrc, java.util.Date mDate) {
        this.id = id;
        this.mDeviceAddress = mDeviceAddress;
        this.mUserFlag = mUserFlag;
        this.mCode = mCode;
        this.mDataSrc = mDataSrc;
        this.mDate = mDate;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMDeviceAddress() {
        return this.mDeviceAddress;
    }

    public void setMDeviceAddress(String mDeviceAddress) {
        this.mDeviceAddress = mDeviceAddress;
    }

    public String getMUserFlag() {
        return this.mUserFlag;
    }

    public void setMUserFlag(String mUserFlag) {
        this.mUserFlag = mUserFlag;
    }

    public int getMCode() {
        return this.mCode;
    }

    public void setMCode(int mCode) {
        this.mCode = mCode;
    }

    public String getMDataSrc() {
        return this.mDataSrc;
    }

    public void setMDataSrc(String mDataSrc) {
        this.mDataSrc = mDataSrc;
    }

    public java.util.Date getMDate() {
        return this.mDate;
    }

    public void setMDate(java.util.Date mDate) {
        this.mDate = mDate;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: myDao becomes null, so delete, update and refresh then
        // throw.
        myDao = daoSession != null ? daoSession.getAbNormalECGPieceDao() : null;
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Transient, so Java serialization skips both session links, and a deserialized copy stays
     * detached until it is reattached.
     */
    private transient DaoSession daoSession;

    private transient AbNormalECGPieceDao myDao;


}
