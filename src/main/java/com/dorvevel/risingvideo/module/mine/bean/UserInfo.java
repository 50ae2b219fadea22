/*
 * Keeps the current user in USER_INFO as at most one row, because every save deletes all rows
 * before inserting this one. load returns that row or a blank logged-out user. save(server) copies
 * a server reply in and marks the user logged in, and logout wipes the fields, the row and the
 * stored session cookie. All of these need the DbHelper session to be set.
 */
package com.dorvevel.risingvideo.module.mine.bean;

import com.dorvevel.risingvideo.base.Constants;
import com.dorvevel.risingvideo.db.BaseBean;
import com.dorvevel.risingvideo.db.DbHelper;
import com.dorvevel.risingvideo.db.greendao.UserInfoDao;
import com.dorvevel.risingvideo.utils.PreferenceHelper;

import java.util.List;

/**
 * [用户信息实体] 本地只保存当前登录用户一条记录
 */
public class UserInfo extends BaseBean {

    public Long uid;
    public String nickname;
    public String headpic;//头像相对路径
    public String sign;
    public Integer sex;//0男 1女 其它未设置
    public String birthday;//yyyy-MM-dd
    public Integer age;
    public String horoscope;//星座
    public int goodnum;//获赞数
    public String mobile;
    public boolean login;//本地登录状态

    public UserInfo() {
    }

    /**
     * The stored user, or an empty logged-out one: never null.
     */
    public static UserInfo load() {
        List<UserInfo> list = dao().loadAll();
        // Only the first row is used; save keeps the table to one row.
        return list.isEmpty() ? new UserInfo() : list.get(0);
    }

    /**
     * Keeps the one stored row in step with this object.
     */
    public void save() {
        UserInfoDao dao = dao();
        // Clearing first keeps a single row even when the uid has changed.
        dao.deleteAll();
        // Without a uid nothing is stored, so the table ends up empty.
        if (uid != null) {
            dao.insertOrReplace(this);
        }
    }

    /**
     * Copies the server's copy of the user into this one, which stays logged in, and stores it.
     */
    public void save(UserInfo server) {
        // With a null reply, the current fields stay as they are, but the user is still marked
        // logged in and saved.
        if (server != null) {
            uid = server.uid;
            nickname = server.nickname;
            headpic = server.headpic;
            sign = server.sign;
            sex = server.sex;
            birthday = server.birthday;
            age = server.age;
            horoscope = server.horoscope;
            goodnum = server.goodnum;
            mobile = server.mobile;
        }
        // The reply's login flag is not copied; it is set here.
        login = true;
        save();
    }

    /**
     * Clears the user and the session cookie. LogoutEvent is posted by the callers.
     */
    public void logout() {
        uid = null;
        nickname = null;
        headpic = null;
        sign = null;
        sex = null;
        birthday = null;
        age = null;
        horoscope = null;
        goodnum = 0;
        mobile = null;
        login = false;
        dao().deleteAll();
        // Removes the cookie both from preferences and from memory, so neither copy remains.
        PreferenceHelper.getInstance().remove("Cookie");
        Constants.SessionState.cookie = null;
    }

    private static UserInfoDao dao() {
        // Throws NullPointerException if the session has not been set in DbHelper.
        return DbHelper.getInstance().getDaoSession().getUserInfoDao();
    }

    public Long getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadpic() {
        return headpic;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public Integer getAge() {
        return age;
    }

    public String getHoroscope() {
        return horoscope;
    }

    public int getGoodnum() {
        return goodnum;
    }

    public String getMobile() {
        return mobile;
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }
}
