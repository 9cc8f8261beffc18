package com.ixdalio.planmodule.download;

import android.content.Context;

import com.ixdalio.planmodule.entity.DownloadItem;
import com.ixdalio.qx.download.FileService;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Resumable download of one file into saveFile, in threadNum parts. The bytes written of each
 * part are kept in FileService under the URL, so a stopped download goes on where it stopped;
 * they are dropped when the file is complete.
 */
public class FileDownloader {

    private static final int TIMEOUT_MS = 15000;
    private static final long REPORT_INTERVAL_MS = 1000;

    private final FileService fileService;
    private final String downloadUrl;
    private final File saveFile;
    private final DownloadItem downloadItem;
    private final int threadNum;
    private final Map<Integer, Long> data = new HashMap<Integer, Long>();
    private final int fileSize;
    private volatile boolean exit;

    /** Asks the server for the file size; throws when it cannot be had. */
    public FileDownloader(Context context, String downloadUrl, File saveFile, DownloadItem downloadItem, int threadNum)
            throws IOException {
        this.fileService = new FileService(context);
        this.downloadUrl = downloadUrl;
        this.saveFile = saveFile;
        this.downloadItem = downloadItem;
        this.threadNum = Math.max(1, threadNum);
        HttpURLConnection conn = open(0, -1);
        try {
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("server response code: " + code);
            }
            fileSize = conn.getContentLength();
        } finally {
            conn.disconnect();
        }
        if (fileSize <= 0) {
            throw new RuntimeException("unknown file size");
        }
        Map<Integer, Long> saved = fileService.getData(downloadUrl);
        if (saved.size() == this.threadNum) {
            data.putAll(saved);
        }
    }

    private HttpURLConnection open(long from, long to) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        if (from > 0 || to >= 0) {
            conn.setRequestProperty("Range", "bytes=" + from + "-" + (to >= 0 ? String.valueOf(to) : ""));
        }
        return conn;
    }

    /**
     * Downloads what is missing, reporting the bytes done about once a second, then calls
     * onDownloaded (also when stopped by exit(true)). Returns the bytes done.
     */
    public int download(DownloadProgressListener listener) throws Exception {
        File dir = saveFile.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        if (data.size() != threadNum) {
            data.clear();
            for (int i = 1; i <= threadNum; i++) {
                data.put(i, 0L);
            }
            fileService.delete(downloadUrl);
            fileService.save(downloadUrl, data);
        }
        RandomAccessFile raf = new RandomAccessFile(saveFile, "rw");
        try {
            raf.setLength(fileSize);
            long block = (fileSize + threadNum - 1) / threadNum;
            long lastReport = System.currentTimeMillis();
            for (int i = 1; i <= threadNum && !exit; i++) {
                long start = block * (i - 1) + data.get(i);
                long end = Math.min(block * i, fileSize) - 1;
                if (start > end) {
                    continue;
                }
                HttpURLConnection conn = open(start, end);
                try {
                    InputStream in = conn.getInputStream();
                    raf.seek(start);
                    byte[] buf = new byte[8192];
                    int n;
                    while (!exit && (n = in.read(buf)) > 0) {
                        raf.write(buf, 0, n);
                        data.put(i, data.get(i) + n);
                        if (System.currentTimeMillis() - lastReport >= REPORT_INTERVAL_MS) {
                            lastReport = System.currentTimeMillis();
                            fileService.update(downloadUrl, data);
                            listener.onDownloadSize(downloaded());
                        }
                    }
                    in.close();
                } finally {
                    conn.disconnect();
                }
            }
        } finally {
            raf.close();
        }
        fileService.update(downloadUrl, data);
        listener.onDownloadSize(downloaded());
        if (!exit && downloaded() >= fileSize) {
            fileService.delete(downloadUrl);
        }
        listener.onDownloaded();
        return downloaded();
    }

    private int downloaded() {
        long sum = 0;
        for (long n : data.values()) {
            sum += n;
        }
        return (int) sum;
    }

    /** Asks a running download to stop (true) or clears that request (false). */
    public void exit(boolean exit) {
        this.exit = exit;
    }

    public boolean getExit() {
        return exit;
    }

    public int getFileSize() {
        return fileSize;
    }

    public DownloadItem getDownloadItem() {
        return downloadItem;
    }
}
