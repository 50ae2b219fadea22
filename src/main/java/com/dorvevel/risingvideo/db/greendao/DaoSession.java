/*
 * Builds one greenDAO session over a database: the constructor takes the shared per-DAO configs
 * and gives each of the three entity DAOs its own identity scope. It then registers each DAO under
 * its entity class, so the base session can route generic entity calls to it. The getters hand out
 * those same DAO instances, and clearIdentityScopes empties the caches they read through.
 */
package com.dorvevel.risingvideo.db.greendao;

import com.dorvevel.risingvideo.module.audio.bean.Music;
import com.dorvevel.risingvideo.module.home.bean.VideoSearch;
import com.dorvevel.risingvideo.module.mine.bean.UserInfo;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Knows all DAOs.
*/
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig musicIdentityScope;
    private final DaoConfig videoSearchIdentityScope;
    private final DaoConfig userInfoIdentityScope;

    private final MusicDao musicDao;
    private final VideoSearchDao videoSearchDao;
    private final UserInfoDao userInfoDao;

    /**
     * The map must hold an entry for MusicDao, VideoSearchDao and UserInfoDao; for a missing one,
     * map.get returns null and the clone call throws.
     */
    public DaoSession(Database db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> map) {
        super(db);

        // Works on a clone, so the scope set up for this session's type stays out of the config
        // shared in the map.
        musicIdentityScope = map.get(MusicDao.class).clone();
        musicIdentityScope.initIdentityScope(type);

        videoSearchIdentityScope = map.get(VideoSearchDao.class).clone();
        videoSearchIdentityScope.initIdentityScope(type);

        userInfoIdentityScope = map.get(UserInfoDao.class).clone();
        userInfoIdentityScope.initIdentityScope(type);

        musicDao = new MusicDao(musicIdentityScope, this);
        videoSearchDao = new VideoSearchDao(videoSearchIdentityScope, this);
        userInfoDao = new UserInfoDao(userInfoIdentityScope, this);

        registerDao(Music.class, musicDao);
        registerDao(VideoSearch.class, videoSearchDao);
        registerDao(UserInfo.class, userInfoDao);
    }
    
    /**
     * Drops cached entities in all three scopes, so later loads go back to the database.
     */
    public void clearIdentityScopes() {
        musicIdentityScope.clearIdentityScope();
        videoSearchIdentityScope.clearIdentityScope();
        userInfoIdentityScope.clearIdentityScope();
    }

    public MusicDao getMusicDao() {
        return musicDao;
    }

    public VideoSearchDao getVideoSearchDao() {
        return videoSearchDao;
    }

    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

}
