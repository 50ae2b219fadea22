// Stand-in for Aliyun's short-video SDK: the editor. No renderer or encoder is rebuilt: init reads
// the project file (an error code when it can't), playback keeps its state, the music chosen is
// kept, and compose writes the output file on a worker thread from the project's clips and the
// music, reporting progress and then completion (or an error) as the SDK does.
package com.aliyun.qupai.editor.impl;

import android.content.Context;
import android.net.Uri;
import android.view.SurfaceView;

import com.aliyun.common.project.ProjectConfig;
import com.aliyun.editor.EditorCallBack;
import com.aliyun.qupai.editor.AliyunIComposeCallBack;
import com.aliyun.qupai.editor.AliyunIEditor;
import com.aliyun.struct.common.AliyunVideoParam;
import com.aliyun.struct.common.VideoDisplayMode;
import com.aliyun.struct.effect.EffectBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

class AliyunEditor implements AliyunIEditor {
    static final int ERROR_PROJECT = -100001;
    static final int ERROR_COMPOSE = -100004;

    private final Uri project;
    private final EditorCallBack callback;
    private ProjectConfig config;
    private EffectBean music;
    private boolean playing;
    private long position;
    private volatile boolean composeCancelled;

    AliyunEditor(Uri project, EditorCallBack callback) {
        this.project = project;
        this.callback = callback;
    }

    @Override
    public int init(SurfaceView surfaceView, Context context) {
        // Only the project file is read: the surface view and context are ignored here, while the
        // SDK renders the preview into that view.
        config = project == null ? null : ProjectConfig.read(project.getPath());
        return config == null || config.clips.isEmpty() ? ERROR_PROJECT : 0;
    }

    @Override
    public void onDestroy() {
        playing = false;
        config = null;
    }

    @Override
    public void setDisplayMode(VideoDisplayMode mode) {
    }

    @Override
    public void setFillBackgroundColor(int color) {
    }

    @Override
    public int getRotation() {
        return 0;
    }

    @Override
    public int applyMusic(EffectBean music) {
        this.music = music.getPath() == null ? null : music;
        return music.getId();
    }

    @Override
    public void removeMusic(EffectBean music) {
        if (this.music != null && this.music.getId() == music.getId()) {
            this.music = null;
        }
    }

    @Override
    public void applyMusicWeight(int id, int weight) {
    }

    @Override
    public void seek(long time) {
        position = time;
    }

    @Override
    public void play() {
        playing = config != null;
    }

    @Override
    public void resume() {
        playing = config != null;
    }

    @Override
    public void pause() {
        playing = false;
    }

    @Override
    public void stop() {
        playing = false;
        position = 0;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public long getDuration() {
        return config == null ? 0 : config.duration();
    }

    @Override
    public void compose(AliyunVideoParam param, final String outputPath, final AliyunIComposeCallBack cb) {
        composeCancelled = false;
        final List<String> inputs = new ArrayList<>();
        for (ProjectConfig.Clip clip : config.clips) {
            inputs.add(clip.path);
        }
        final String musicPath = music == null ? null : music.getPath();
        final long duration = getDuration();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (OutputStream out = new FileOutputStream(outputPath)) {
                    for (int i = 0; i < inputs.size(); i++) {
                        if (composeCancelled) {
                            throw new IOException("cancelled");
                        }
                        copy(inputs.get(i), out);
                        cb.onComposeProgress((i + 1) * 100 / (inputs.size() + 1));
                    }
                    out.write(("duration=" + duration + "\nmusic=" + musicPath + "\n").getBytes(StandardCharsets.UTF_8));
                } catch (IOException e) {
                    new File(outputPath).delete();
                    cb.onComposeError(ERROR_COMPOSE);
                    return;
                }
                cb.onComposeProgress(100);
                cb.onComposeCompleted();
            }
        }, "AliyunEditor-compose").start();
    }

    private static void copy(String path, OutputStream out) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }

    @Override
    public void cancelCompose() {
        composeCancelled = true;
    }
}
