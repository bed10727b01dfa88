/*
 * Builds one AbNormalECGPieceDao per session from the master's shared config and registers it, so
 * the typed getter and the session's generic entity methods reach the same DAO.
 */
package com.cynenix.micms.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig abNormalECGPieceDaoConfig;

    private final AbNormalECGPieceDao abNormalECGPieceDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloned so this session's identity scope is its own; initialising the shared config
        // instead would let sessions share cached entities.
        abNormalECGPieceDaoConfig = daoConfigMap.get(AbNormalECGPieceDao.class).clone();
        abNormalECGPieceDaoConfig.initIdentityScope(type);

        abNormalECGPieceDao = new AbNormalECGPieceDao(abNormalECGPieceDaoConfig, this);

        registerDao(AbNormalECGPiece.class, abNormalECGPieceDao);
    }

    public AbNormalECGPieceDao getAbNormalECGPieceDao() {
        return abNormalECGPieceDao;
    }
}
