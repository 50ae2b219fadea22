/*
 * Holds one comment on a video as the server sends it: the writer, the text and time, and the
 * current user's like state with the like count. Only good and goodnum have setters, so they are
 * the only values that change after the object is filled.
 */
package com.dorvevel.risingvideo.module.video.bean;

/**
 * [评论实体]
 */
public class Comment {

    public long reviewid;
    public long uid;
    public String headpic;//评论者头像相对路径
    public String nickname;
    public String content;
    public String createtime;
    public int good;//1为已点赞
    public int goodnum;

    public long getReviewid() {
        return reviewid;
    }

    public String getHeadpic() {
        return headpic;
    }

    public String getNickname() {
        return nickname;
    }

    public String getContent() {
        return content;
    }

    public String getCreatetime() {
        return createtime;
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
}
