/*
 * Holds one audio track's fields, carries them between Android components through Parcelable, and
 * stores them through the greenDAO MusicDao. writeToParcel and the Parcel constructor must handle
 * the same fields in the same order. A field added to one must go into the other at the same
 * place, or every later field is read from the wrong bytes. save writes the whole row, and
 * loadLocal later reads back only the local path for a given mid.
 */
package com.dorvevel.risingvideo.module.audio.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorvevel.risingvideo.db.BaseBean;
import com.dorvevel.risingvideo.db.DbHelper;
import com.dorvevel.risingvideo.db.greendao.MusicDao;

/**
 * [音频实体]
 */
public class Music extends BaseBean implements Parcelable {

    /**
     * The key loadLocal searches on; its unique() call expects at most one stored row per mid
     * value.
     */
    public long mid;
    public int tid;
    public String typename;//音频分类名称
    public String title;//音频名称
    public String singer;//歌手演唱者
    public String des;//音频描述
    public String pic;//音频图片
    public String file;//音频文件
    public int hot;//是否热门
    public int times;//播放次数
    public int favor;//是否收藏
    /**
     * The only field loadLocal returns, so it is how a stored path is found again from just a mid.
     */
    public String local;//本地文件
    /**
     * writeToParcel does not write this field and the Parcel constructor does not read it, so a
     * copy rebuilt from a parcel always starts with playing false. toString does print it.
     */
    public boolean playing;//是否正在播放

    public Music() {
    }

    /**
     * Used by CREATOR to rebuild a Music. writeString accepts null, so any string field that was
     * null when written comes back null here.
     */
    public Music(Parcel in) {
        mid = in.readLong(); //读取的顺序要和写入的顺序一致
        tid = in.readInt();
        typename = in.readString();
        title = in.readString();
        singer = in.readString();
        des = in.readString();
        pic = in.readString();
        file = in.readString();
        hot = in.readInt();
        times = in.readInt();
        favor = in.readInt();
        local = in.readString();
    }

    /**
     * Sets every persisted field; playing is not a parameter and stays false.
     */
    public Music(long mid, int tid, String typename, String title, String singer, String des, String pic, String file,
            int hot, int times, int favor, String local) {
        this.mid = mid;
        this.tid = tid;
        this.typename = typename;
        this.title = title;
        this.singer = singer;
        this.des = des;
        this.pic = pic;
        this.file = file;
        this.hot = hot;
        this.times = times;
        this.favor = favor;
        this.local = local;
    }
    
    public long getMid() {
        return this.mid;
    }

    public void setMid(long mid) {
        this.mid = mid;
    }

    public int getTid() {
        return this.tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public String getTypename() {
        return this.typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSinger() {
        return this.singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public String getDes() {
        return this.des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getPic() {
        return this.pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getFile() {
        return this.file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public int getHot() {
        return this.hot;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public int getTimes() {
        return this.times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public int getFavor() {
        return this.favor;
    }

    public void setFavor(int favor) {
        this.favor = favor;
    }

    public String getLocal() {
        return this.local;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    @Override
    public int describeContents() {
        return 0; //默认就是0
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(mid); //写入的顺序要和读取的顺序一致
        parcel.writeInt(tid);
        parcel.writeString(typename);
        parcel.writeString(title);
        parcel.writeString(singer);
        parcel.writeString(des);
        parcel.writeString(pic);
        parcel.writeString(file);
        parcel.writeInt(hot);
        parcel.writeInt(times);
        parcel.writeInt(favor);
        parcel.writeString(local);
    }

    /**
     * Parcelable requires this field. Android calls createFromParcel to rebuild a single Music,
     * and newArray when it needs a Music[] of a given size.
     */
    public static final Parcelable.Creator<Music> CREATOR = new Parcelable.Creator<Music>() {
        public Music createFromParcel(Parcel in) {
            return new Music(in);
        }

        public Music[] newArray(int size) {
            return new Music[size];
        }
    };

    /**
     * insertOrReplace overwrites a row that has the same key instead of failing. Saving the same
     * track twice therefore leaves one row holding the values from the latest call.
     */
    public static void save(Music music) {
        DbHelper.getInstance().getDaoSession().getMusicDao().insertOrReplace(music);
    }

    /**
     * Returns null both when no row matches and when the matching row's local is null, so a caller
     * cannot tell these apart. unique() throws if more than one row shares this mid.
     */
    public static String loadLocal(long mid) {
        Music music = DbHelper.getInstance().getDaoSession().getMusicDao().queryBuilder().where(MusicDao.Properties.mid.eq(mid))
                .build().unique();
        return music == null ? null : music.getLocal();
    }

    @Override
    public String toString() {
        // String fields that are null print as the text null inside the quotes, for example
        // local='null'.
        final StringBuilder sb = new StringBuilder("Music{");
        sb.append("mid=").append(mid);
        sb.append(", tid=").append(tid);
        sb.append(", typename='").append(typename).append('\'');
        sb.append(", title='").append(title).append('\'');
        sb.append(", singer='").append(singer).append('\'');
        sb.append(", des='").append(des).append('\'');
        sb.append(", pic='").append(pic).append('\'');
        sb.append(", file='").append(file).append('\'');
        sb.append(", hot=").append(hot);
        sb.append(", times=").append(times);
        sb.append(", favor=").append(favor);
        sb.append(", local='").append(local).append('\'');
        sb.append(", playing=").append(playing);
        sb.append('}');
        return sb.toString();
    }
}
