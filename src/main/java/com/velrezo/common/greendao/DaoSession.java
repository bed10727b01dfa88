/*
 * Builds one DAO per table for a session over a shared database and exposes each through a getter.
 * Each DAO gets a private copy of the configuration that DaoMaster registered, with its own
 * identity scope. registerDao ties each entity class to its DAO, so the session's generic calls
 * that take an entity can find the right one.
 */
package com.velrezo.common.greendao;

import com.velrezo.common.entity.HistoryCityEntity;
import com.velrezo.common.entity.HistorySearchEntity;
import com.velrezo.common.entity.InviteMessage;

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

    private final HistoryCityEntityDao historyCityEntityDao;
    private final HistorySearchEntityDao historySearchEntityDao;
    private final InviteMessageDao inviteMessageDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloned so the identity cache set up on the next line belongs to this session alone. For
        // a DAO class that DaoMaster never registered, get returns null and the clone call fails.
        DaoConfig historyCityEntityDaoConfig = daoConfigMap.get(HistoryCityEntityDao.class).clone();
        historyCityEntityDaoConfig.initIdentityScope(type);
        DaoConfig historySearchEntityDaoConfig = daoConfigMap.get(HistorySearchEntityDao.class).clone();
        historySearchEntityDaoConfig.initIdentityScope(type);
        DaoConfig inviteMessageDaoConfig = daoConfigMap.get(InviteMessageDao.class).clone();
        inviteMessageDaoConfig.initIdentityScope(type);

        historyCityEntityDao = new HistoryCityEntityDao(historyCityEntityDaoConfig, this);
        historySearchEntityDao = new HistorySearchEntityDao(historySearchEntityDaoConfig, this);
        inviteMessageDao = new InviteMessageDao(inviteMessageDaoConfig, this);

        // Without these mappings, session-level calls that take an entity would find no DAO for
        // its class.
        registerDao(HistoryCityEntity.class, historyCityEntityDao);
        registerDao(HistorySearchEntity.class, historySearchEntityDao);
        registerDao(InviteMessage.class, inviteMessageDao);
    }

    public HistoryCityEntityDao getHistoryCityEntityDao() {
        return historyCityEntityDao;
    }

    public HistorySearchEntityDao getHistorySearchEntityDao() {
        return historySearchEntityDao;
    }

    public InviteMessageDao getInviteMessageDao() {
        return inviteMessageDao;
    }
}
