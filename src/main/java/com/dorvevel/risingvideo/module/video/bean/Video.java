/*
 * Holds one video from the server feed: its ids, cover and author images, description, place,
 * background music, the like, comment and share counts, and a local play flag. It travels between
 * screens as a Parcelable; the parcel constructor and writeToParcel handle the sixteen serialised
 * fields in one fixed order. Setters exist only for the like state, the three counts and the play
 * flag, so these are the only values a screen can change in place.
 */
package com.dorvevel.risingvideo.module.video.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * [视频实体]
 */
public class Video implements Parcelable {

    public long vid;
    public long uid;
    public String videoid;//阿里云点播视频id
    public String imgurl;//封面地址
    public String pic;//音乐封面相对路径
    public String headpic;//作者头像相对路径
    public String nickname;
    public String des;
    public String viewpoint;//景点
    public String address;
    /**
     * Boxed so a video can have no music; the parcel code keeps that null by using writeValue and
     * readValue instead of writeLong and readLong.
     */
    public Long mid;//音乐id
    public String title;//音乐名称
    public int good;//1为已点赞
    public int goodnum;
    public int reviewnum;
    public int sharenum;
    /**
     * Local play state: null before the first play. Not part of the JSON.
     */
    public transient Boolean playing;

    public Video() {
    }

    /**
     * Must read in the same order as writeToParcel writes. playing is not in the parcel, so a copy
     * rebuilt here always starts with playing null.
     */
    protected Video(Parcel in) {
        vid = in.readLong();
        uid = in.readLong();
        videoid = in.readString();
        imgurl = in.readString();
        pic = in.readString();
        headpic = in.readString();
        nickname = in.readString();
        des = in.readString();
        viewpoint = in.readString();
        address = in.readString();
        // readValue gives back null when writeValue wrote null, so a video without music keeps mid
        // null instead of failing when unboxing.
        mid = (Long) in.readValue(Long.class.getClassLoader());
        title = in.readString();
        good = in.readInt();
        goodnum = in.readInt();
        reviewnum = in.readInt();
        sharenum = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(vid);
        dest.writeLong(uid);
        dest.writeString(videoid);
        dest.writeString(imgurl);
        dest.writeString(pic);
        dest.writeString(headpic);
        dest.writeString(nickname);
        dest.writeString(des);
        dest.writeString(viewpoint);
        dest.writeString(address);
        dest.writeValue(mid);
        dest.writeString(title);
        dest.writeInt(good);
        dest.writeInt(goodnum);
        dest.writeInt(reviewnum);
        dest.writeInt(sharenum);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };

    public long getVid() {
        return vid;
    }

    public long getUid() {
        return uid;
    }

    public String getVideoid() {
        return videoid;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getPic() {
        return pic;
    }

    public String getHeadpic() {
        return headpic;
    }

    public String getNickname() {
        return nickname;
    }

    public String getDes() {
        return des;
    }

    public String getViewpoint() {
        return viewpoint;
    }

    public String getAddress() {
        return address;
    }

    public Long getMid() {
        return mid;
    }

    public String getTitle() {
        return title;
    }

    public int getGood() {
        return good;
    }

    public void setGood(int good) {
        this.good = good;
    }

    public int getGoodnum() {
        return goodnum;
    }

    public void setGoodnum(int goodnum) {
        this.goodnum = goodnum;
    }

    public int getReviewnum() {
        return reviewnum;
    }

    public void setReviewnum(int reviewnum) {
        this.reviewnum = reviewnum;
    }

    public int getSharenum() {
        return sharenum;
    }

    public void setSharenum(int sharenum) {
        this.sharenum = sharenum;
    }

    public Boolean getPlaying() {
        return playing;
    }

    /**
     * Boolean rather than boolean, so callers can tell a video that has never played (null) from
     * one that is stopped (false).
     */
    public void setPlaying(Boolean playing) {
        this.playing = playing;
    }
}
