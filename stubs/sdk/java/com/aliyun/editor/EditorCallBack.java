// Stand-in for Aliyun's short-video SDK: the editor's playback callbacks.
package com.aliyun.editor;

public interface EditorCallBack {
    void onEnd(int state);

    void onPlayProgress(long currentPlayTime, long currentStreamPlayTime);

    void onError(int errorCode);

    int onCustomRender(int textureId, int width, int height);
}
