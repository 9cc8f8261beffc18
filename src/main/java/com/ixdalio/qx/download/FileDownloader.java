package com.ixdalio.qx.download;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Ranged HTTP download of one file in threadNum blocks. The bytes done per block are kept in
 * FileService, so a stopped download resumes where it stopped; they are dropped once it is complete.
 */
public class FileDownloader {
    private final FileService fileService;
    private final String downloadUrl;
    private final File saveFile;
    private final Map<String, String> headers;
    private final int threadNum;
    private volatile boolean exit;
    private int fileSize;

    public FileDownloader(Context context, String downloadUrl, File saveFile, Map<String, String> headers, int threadNum) {
        this.fileService = new FileService(context);
        this.downloadUrl = downloadUrl;
        this.saveFile = saveFile;
        this.headers = headers;
        this.threadNum = Math.max(1, threadNum);
    }

    public void exit(boolean exit) {
        this.exit = exit;
    }

    public boolean getExit() {
        return exit;
    }

    public int getFileSize() {
        return fileSize;
    }

    /**
     * Downloads on the calling thread and reports the bytes done after each buffer.
     */
    public void download(DownloadProgressListener listener) throws IOException {
        HttpURLConnection head = open(null);
        fileSize = head.getContentLength();
        head.disconnect();
        if (fileSize <= 0) throw new IOException("unknown file size: " + downloadUrl);
        File dir = saveFile.getParentFile();
        if (dir != null) dir.mkdirs();

        Map<Integer, Long> done = fileService.getData(downloadUrl);
        if (done.size() != threadNum) {
            done = new HashMap<>();
            for (int i = 1; i <= threadNum; i++) done.put(i, 0L);
            fileService.delete(downloadUrl);
            fileService.save(downloadUrl, done);
        }
        long block = (fileSize + threadNum - 1) / threadNum;
        long total = 0;
        for (long d : done.values()) total += d;
        listener.onDownloadSize(total);

        try (RandomAccessFile out = new RandomAccessFile(saveFile, "rw")) {
            out.setLength(fileSize);
            for (int i = 1; i <= threadNum && !exit; i++) {
                long start = block * (i - 1) + done.get(i);
                long end = Math.min(block * i, fileSize) - 1;
                if (start > end) continue;
                HttpURLConnection conn = open("bytes=" + start + "-" + end);
                try (InputStream in = conn.getInputStream()) {
                    out.seek(start);
                    byte[] buffer = new byte[8192];
                    int n;
                    while (!exit && (n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done.put(i, done.get(i) + n);
                        total += n;
                        fileService.update(downloadUrl, done);
                        listener.onDownloadSize(total);
                    }
                } finally {
                    conn.disconnect();
                }
            }
        }
        if (!exit) fileService.delete(downloadUrl);
        listener.onDownloaded();
    }

    private HttpURLConnection open(String range) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
        conn.setConnectTimeout(10 * 1000);
        conn.setReadTimeout(20 * 1000);
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) conn.setRequestProperty(e.getKey(), e.getValue());
        }
        if (range != null) conn.setRequestProperty("Range", range);
        int code = conn.getResponseCode();
        if (code >= 400) throw new IOException("HTTP " + code + ": " + downloadUrl);
        return conn;
    }
}
