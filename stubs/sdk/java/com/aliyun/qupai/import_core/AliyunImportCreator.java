// Stand-in for Aliyun's short-video SDK: the importer: keeps the added clip parts and writes them as a project file beside the first clip.
package com.aliyun.qupai.import_core;

import android.content.Context;

import com.aliyun.common.project.ProjectConfig;
import com.aliyun.struct.common.AliyunDisplayMode;
import com.aliyun.struct.common.AliyunVideoParam;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class AliyunImportCreator {
    public static AliyunIImport getImportInstance(final Context context) {
        return new AliyunIImport() {
            private final Map<Integer, ProjectConfig.Clip> clips = new LinkedHashMap<>();
            private AliyunVideoParam param;
            private int nextId = 1;

            @Override
            public void setVideoParam(AliyunVideoParam param) {
                this.param = param;
            }

            @Override
            public int addVideo(String path, long start, long end, long overlap, long fadeIn, long fadeOut, AliyunDisplayMode mode) {
                clips.put(nextId, new ProjectConfig.Clip(path, start, end));
                return nextId++;
            }

            @Override
            public void removeMedia(int mediaId) {
                clips.remove(mediaId);
            }

            @Override
            public String generateProjectConfigure() {
                if (clips.isEmpty()) {
                    return null;
                }
                ProjectConfig config = new ProjectConfig();
                if (param != null) {
                    config.width = param.getOutputWidth();
                    config.height = param.getOutputHeight();
                }
                config.clips.addAll(clips.values());
                File file = config.write(new File(context.getCacheDir(), "projects"));
                return file == null ? null : file.getAbsolutePath();
            }
        };
    }
}
