// Stand-in for Aliyun's short-video SDK: the editor of a project.
package com.aliyun.qupai.editor;

import android.content.Context;
import android.view.SurfaceView;

import com.aliyun.struct.common.AliyunVideoParam;
import com.aliyun.struct.common.VideoDisplayMode;
import com.aliyun.struct.effect.EffectBean;

public interface AliyunIEditor {
    int init(SurfaceView surfaceView, Context context);

    void onDestroy();

    void setDisplayMode(VideoDisplayMode mode);

    void setFillBackgroundColor(int color);

    int getRotation();

    /** Returns the music's mix id. */
    int applyMusic(EffectBean music);

    void removeMusic(EffectBean music);

    void applyMusicWeight(int id, int weight);

    void seek(long time);

    void play();

    void resume();

    void pause();

    void stop();

    boolean isPlaying();

    void compose(AliyunVideoParam param, String outputPath, AliyunIComposeCallBack callback);

    void cancelCompose();

    /** Length of the project in ms. */
    long getDuration();
}
