/*
 * Describes one video file from the device media library and lets it pass between Android
 * components as a Parcelable. The parcel constructor and writeToParcel handle the same five fields
 * in one fixed order, and CREATOR rebuilds an instance from that stream.
 */
package com.dorvevel.risingvideo.module.video.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * [本地视频] 媒体库中的一个视频
 */
public class LocalVideo implements Parcelable {

    private int id;
    private String path;
    private long duration;//毫秒
    private String time;//mm:ss
    private String thumb;//缩略图路径

    public LocalVideo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; adding or moving a field in
     * only one of the two shifts every later value.
     */
    protected LocalVideo(Parcel in) {
        id = in.readInt();
        path = in.readString();
        duration = in.readLong();
        time = in.readString();
        thumb = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(path);
        dest.writeLong(duration);
        dest.writeString(time);
        dest.writeString(thumb);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcelable contract needs this static field by this name; Android uses it to rebuild
     * LocalVideo objects and arrays from a parcel.
     */
    public static final Creator<LocalVideo> CREATOR = new Creator<LocalVideo>() {
        @Override
        public LocalVideo createFromParcel(Parcel in) {
            return new LocalVideo(in);
        }

        @Override
        public LocalVideo[] newArray(int size) {
            return new LocalVideo[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
