// Stand-in for Aliyun's short-video SDK: the project file that the recorder and the importer write
// and the editor and thumbnail fetcher read: a JSON list of clips (file, start and end in ms) and
// the output size. The stand-ins have no codec, so a clip file holds a small MP4 header and the
// clip's length instead of frames.
package com.aliyun.common.project;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ProjectConfig {
    public static class Clip {
        public final String path;
        public final long start;
        public final long end;

        public Clip(String path, long start, long end) {
            this.path = path;
            this.start = start;
            this.end = end;
        }

        public long duration() {
            return end - start;
        }
    }

    public final List<Clip> clips = new ArrayList<>();
    public int width = 540;
    public int height = 960;

    public long duration() {
        long total = 0;
        for (Clip clip : clips) {
            total += clip.duration();
        }
        return total;
    }

    /** Writes the project into dir and returns the file, or null when it can't be written. */
    public File write(File dir) {
        try {
            JSONArray list = new JSONArray();
            for (Clip clip : clips) {
                list.put(new JSONObject().put("path", clip.path).put("start", clip.start).put("end", clip.end));
            }
            JSONObject json = new JSONObject().put("width", width).put("height", height).put("clips", list);
            dir.mkdirs();
            File file = new File(dir, "project_" + System.nanoTime() + ".json");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(json.toString().getBytes(StandardCharsets.UTF_8));
            }
            return file;
        } catch (JSONException | IOException e) {
            return null;
        }
    }

    /** Reads a project file; null when it is missing or not a project. */
    public static ProjectConfig read(String path) {
        try (RandomAccessFile in = new RandomAccessFile(path, "r")) {
            byte[] bytes = new byte[(int) in.length()];
            in.readFully(bytes);
            JSONObject json = new JSONObject(new String(bytes, StandardCharsets.UTF_8));
            ProjectConfig config = new ProjectConfig();
            config.width = json.optInt("width", 540);
            config.height = json.optInt("height", 960);
            JSONArray list = json.getJSONArray("clips");
            for (int i = 0; i < list.length(); i++) {
                JSONObject clip = list.getJSONObject(i);
                config.clips.add(new Clip(clip.getString("path"), clip.getLong("start"), clip.getLong("end")));
            }
            return config;
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    /** Writes a clip file of the given length. */
    public static boolean writeClip(String path, long durationMs) {
        byte[] head = {0, 0, 0, 0x18, 'f', 't', 'y', 'p', 'm', 'p', '4', '2', 0, 0, 0, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '2'};
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(head);
            out.write(("duration=" + durationMs + "\n").getBytes(StandardCharsets.US_ASCII));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
