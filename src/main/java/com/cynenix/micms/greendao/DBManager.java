/*
 * Gives the app one shared access point to the local rencare.db database and its abnormal-ECG
 * table. The static getters lazily create the helper, the DaoMaster on a writable database, and
 * one DaoSession, each built once and then reused. getInstance builds on them and caches the
 * session's AbNormalECGPieceDao for the instance methods. getInstance must therefore be called
 * before insert, loadAllPieces or clearAbNormalECGPiece.
 */
package com.cynenix.micms.greendao;

import android.content.Context;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class DBManager {
    private final static String TAG = DBManager.class.getSimpleName();
    public final static String DB_NAME = "rencare.db";

    private static DBManager mInstance;
    private static DaoMaster$DevOpenHelper mHelper;
    private static DaoMaster mDaoMaster;
    private static DaoSession mDaoSession;

    private AbNormalECGPieceDao mAbNormalRhythmDao;

    private DBManager() {
    }

    /**
     * The first call opens or creates the database file. Later calls ignore the context and return
     * the cached master.
     */
    public static DaoMaster getDaoMaster(Context context) {
        if (mDaoMaster == null) {
            mHelper = new DaoMaster$DevOpenHelper(context, DB_NAME, null);
            mDaoMaster = new DaoMaster(mHelper.getWritableDatabase());
        }
        return mDaoMaster;
    }

    public static DaoSession getDaoSession(Context context) {
        if (mDaoSession == null) {
            if (mDaoMaster == null) {
                mDaoMaster = getDaoMaster(context);
            }
            mDaoSession = mDaoMaster.newSession();
        }
        return mDaoSession;
    }

    /**
     * Only the first caller's context is used. Later calls return the same instance whatever
     * context they pass.
     */
    public static DBManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DBManager();
            mDaoSession = getDaoSession(context);
            mInstance.mAbNormalRhythmDao = mDaoSession.getAbNormalECGPieceDao();
        }
        return mInstance;
    }

    public void insert(AbNormalECGPiece piece) {
        mAbNormalRhythmDao.insert(piece);
    }

    public List<AbNormalECGPiece> loadAllPieces(String userFlag, String deviceAddr) {
        QueryBuilder<AbNormalECGPiece> builder = mAbNormalRhythmDao.queryBuilder();
        // Both conditions must hold, because where ANDs them. Results come back newest first by
        // mDate.
        builder.where(AbNormalECGPieceDao$Properties.MUserFlag.eq(userFlag)
                , AbNormalECGPieceDao$Properties.MDeviceAddress.eq(deviceAddr)
        ).orderDesc(AbNormalECGPieceDao$Properties.MDate);

        return builder.list();
    }

    public void clearAbNormalECGPiece(String userFlag, String deviceAddr) {
        QueryBuilder<AbNormalECGPiece> builder = mAbNormalRhythmDao.queryBuilder();
        builder.where(AbNormalECGPieceDao$Properties.MUserFlag.eq(userFlag)
                , AbNormalECGPieceDao$Properties.MDeviceAddress.eq(deviceAddr)
        );

        // Loads the matching rows, then deleteInTx removes them all within a single transaction.
        List<AbNormalECGPiece> list = builder.list();

        mAbNormalRhythmDao.deleteInTx(list);
    }


}
