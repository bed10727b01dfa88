/*
 * Describes each column of AB_NORMAL_ECGPIECE as a greenDAO Property, used to build typed query
 * conditions such as DBManager's filters and ordering. Each ordinal matches the column's position
 * in createTable and readEntity and is one less than its bind slot. Only Id is flagged as primary
 * key.
 */
package com.cynenix.micms.greendao;

import java.util.Date;

import org.greenrobot.greendao.Property;

/**
 * Properties of entity AbNormalECGPiece.<br/>
 * Can be used for QueryBuilder and for referencing column names.
 */
public class AbNormalECGPieceDao$Properties {
    public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    public final static Property MDeviceAddress = new Property(1, String.class, "mDeviceAddress", false, "M_DEVICE_ADDRESS");
    public final static Property MUserFlag = new Property(2, String.class, "mUserFlag", false, "M_USER_FLAG");
    public final static Property MCode = new Property(3, int.class, "mCode", false, "M_CODE");
    public final static Property MDataSrc = new Property(4, String.class, "mDataSrc", false, "M_DATA_SRC");
    public final static Property MDate = new Property(5, Date.class, "mDate", false, "M_DATE");
}
