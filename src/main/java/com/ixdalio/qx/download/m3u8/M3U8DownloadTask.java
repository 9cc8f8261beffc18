package com.ixdalio.qx.download.m3u8;

import com.ixdalio.qx.download.m3u8.entity.OnDownloadListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads an HLS playlist: its segments go to the temp dir, and a local playlist naming those
 * files is written to the save path, so the player can play it offline. Segments already there are
 * kept, so a stopped task resumes.
 */
public class M3U8DownloadTask {
    private final String taskId;
    private String tempDir;
    private String saveFilePath;
    private volatile boolean running;
    private volatile long allFileSize;

    public M3U8DownloadTask(String taskId) {
        this.taskId = taskId;
    }

    public void setTempDir(String tempDir) {
        this.tempDir = tempDir;
    }

    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }

    public boolean isRunning() {
        return running;
    }

    /** Estimated size of all segments (bytes so far scaled by the share of segments done). */
    public long getAllFileSize() {
        return allFileSize;
    }

    public void stop() {
        running = false;
    }

    public void download(String url, OnDownloadListener listener) {
        running = true;
        Thread thread = new Thread(() -> {
            listener.onStart();
            try {
                List<String> lines = readLines(url);
                List<Integer> segments = new ArrayList<>();
                for (int i = 0; i < lines.size(); i++) {
                    String line = lines.get(i).trim();
                    if (!line.isEmpty() && !line.startsWith("#")) segments.add(i);
                }
                new File(tempDir).mkdirs();
                long downloaded = 0;
                for (int n = 0; n < segments.size(); n++) {
                    if (!running) return;
                    int index = segments.get(n);
                    File part = new File(tempDir, n + ".ts");
                    if (!part.exists()) {
                        File tmp = new File(tempDir, n + ".part");
                        copy(new URL(new URL(url), lines.get(index).trim()), tmp);
                        tmp.renameTo(part);
                    }
                    downloaded += part.length();
                    lines.set(index, "tmp/" + part.getName());
                    allFileSize = downloaded * segments.size() / (n + 1);
                    listener.onDownloading(downloaded, segments.size(), n);
                    listener.onProgress(downloaded);
                }
                try (PrintWriter out = new PrintWriter(saveFilePath, "UTF-8")) {
                    for (String line : lines) out.println(line);
                }
                running = false;
                listener.onSuccess();
            } catch (Exception e) {
                running = false;
                listener.onError(e);
            }
        }, "m3u8-" + taskId);
        thread.start();
    }

    private static List<String> readLines(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        List<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) lines.add(line);
        } finally {
            conn.disconnect();
        }
        return lines;
    }

    private static void copy(URL url, File to) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
        } finally {
            conn.disconnect();
        }
    }
}
