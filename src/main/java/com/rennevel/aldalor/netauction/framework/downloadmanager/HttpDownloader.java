/*
 * HttpDownloader downloads one URL into a file using several threads at once. start() fetches the
 * content length if it is not yet known and loads a resume record. It presizes the file, splits it
 * into equal byte ranges and starts one DownloadThread per range. While running, the threads
 * report progress through update and append. save persists per-thread lengths to the ".cfg"
 * record, or deletes the record and marks completion once every thread is finished. cancel sets a
 * flag that start clears again.
 */
package com.rennevel.aldalor.netauction.framework.downloadmanager;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.rennevel.aldalor.netauction.framework.utils.LogUtil;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.Properties;

/**
 * 多线程断点下载：文件按线程数分块，每块由一个{@link DownloadThread}下载；
 * 各线程已下载的长度记在保存文件旁的".cfg"记录中，下次start()从断点继续。
 */
public class HttpDownloader {
    public static final String STATUS_DOWNLOADING = "status_downloading";
    public static final String STATUS_PAUSE = "status_pause";
    public static final String STATUS_ERROR = "status_error";
    public static final String STATUS_COMPLETE = "status_complete";
    public static final String STATUS_DELETE = "status_delete";

    private static final String TAG = "HttpDownloader";

    private final String downUrl;
    private final File saveFile;
    private final File recordFile;
    private final int threadCount;
    private DownloadThread[] threads;
    /** 各线程已下载的长度 */
    private long[] threadLengths;
    private long fileSize;
    /** 已下载的总长度 */
    private long downloadSize;
    /**
     * Volatile because the status is written and read from different threads.
     */
    private volatile String status = STATUS_PAUSE;
    private volatile boolean cancel;

    public HttpDownloader(String downUrl, File saveFile, int threadCount) {
        this.downUrl = downUrl;
        this.saveFile = saveFile;
        // Sits next to the target file, so /x/a.apk keeps its progress in /x/a.apk.cfg.
        this.recordFile = new File(saveFile.getPath() + ".cfg");
        // A count of 0 or less is raised to 1, which keeps the block division below from dividing
        // by zero.
        this.threadCount = Math.max(1, threadCount);
    }

    /**
     * 取得文件长度、按线程分块并启动下载线程
     *
     * @return {@link ErrorCode}
     */
    public int start() {
        cancel = false;
        try {
            // The size is fetched once and cached, so a restart after cancel skips the extra
            // request.
            if (fileSize <= 0) {
                fileSize = fetchFileSize();
            }
            // getContentLength returns a negative value when the server sends no length. Such a
            // download cannot be split, so it fails.
            if (fileSize <= 0) {
                setStatus(STATUS_ERROR);
                return ErrorCode.UNKNOW_ERROR;
            }
            // This must run before the threads are built, because it fills threadLengths, which
            // each thread receives as its starting offset.
            loadRecord();
            // Presizing lets each thread seek into its own range and write independently. The
            // "rwd" mode writes content through to storage synchronously.
            RandomAccessFile file = new RandomAccessFile(saveFile, "rwd");
            file.setLength(fileSize);
            file.close();

            setStatus(STATUS_DOWNLOADING);
            // Ceiling division. For example, with size 10 and 3 threads, block is 4.
            long block = (fileSize + threadCount - 1) / threadCount;
            threads = new DownloadThread[threadCount];
            for (int i = 0; i < threadCount; i++) {
                long start = i * block;
                // The last range is clipped to the file end. Size 10 with 3 threads gives ranges
                // 0-3, 4-7 and 8-9, with inclusive ends.
                long end = Math.min(fileSize, start + block) - 1;
                threads[i] = new DownloadThread(this, downUrl, saveFile, start, end, threadLengths[i], i);
                threads[i].start();
            }
            return ErrorCode.SUCCESS;
        } catch (FileNotFoundException e) {
            setStatus(STATUS_ERROR);
            return ErrorCode.FILE_NOT_FOUND_ERROR;
        } catch (IOException e) {
            setStatus(STATUS_ERROR);
            return ErrorCode.IO_ERROR;
        }
    }

    private long fetchFileSize() throws IOException {
        HttpClient client = new DefaultHttpClient();
        HttpGet get = new HttpGet(downUrl);
        // A full GET is sent through the NBSInstrumentation wrapper, used only to read the
        // Content-Length header.
        HttpResponse response = NBSInstrumentation.execute(client, get);
        long length = response.getEntity().getContentLength();
        // Aborting drops the connection so the body is not downloaded just to learn its size.
        get.abort();
        return length;
    }

    private void loadRecord() throws IOException {
        threadLengths = new long[threadCount];
        downloadSize = 0;
        // Without both files there is nothing to resume. All thread lengths stay 0, so the
        // download starts from scratch.
        if (!recordFile.exists() || !saveFile.exists()) {
            return;
        }
        Properties record = new Properties();
        InputStream in = new FileInputStream(recordFile);
        try {
            record.load(in);
        } finally {
            in.close();
        }
        // A record written for another size or thread count would map offsets onto the wrong
        // ranges. It is ignored, and the download starts over.
        if (!String.valueOf(fileSize).equals(record.getProperty("size"))
                || !String.valueOf(threadCount).equals(record.getProperty("threads"))) {
            return;
        }
        for (int i = 0; i < threadCount; i++) {
            // A thread with no entry resumes from 0.
            threadLengths[i] = Long.parseLong(record.getProperty("thread" + i, "0"));
            downloadSize += threadLengths[i];
        }
    }

    /**
     * 记下某线程已下载的长度
     */
    public synchronized void update(int threadId, long downLength) {
        threadLengths[threadId] = downLength;
    }

    /**
     * 累加已下载的总长度
     */
    public synchronized void append(int size) {
        // Synchronized because += on a long is a read-modify-write that concurrent callers could
        // otherwise lose.
        downloadSize += size;
    }

    /**
     * 线程结束时调用：保存断点记录；全部线程完成时置为完成并删除记录
     */
    public synchronized void save() {
        boolean allFinished = true;
        // Completion requires every thread slot to be created and finished. One unfinished thread
        // keeps the record alive.
        for (DownloadThread thread : threads) {
            if (thread == null || !thread.isFinish()) {
                allFinished = false;
                break;
            }
        }
        if (allFinished) {
            recordFile.delete();
            setStatus(STATUS_COMPLETE);
            LogUtil.e(TAG, "下载完成 " + saveFile.getPath());
            return;
        }
        // After a delete, the record is not written again, so no stale .cfg file is recreated.
        if (STATUS_DELETE.equals(status)) {
            return;
        }
        Properties record = new Properties();
        record.setProperty("size", String.valueOf(fileSize));
        record.setProperty("threads", String.valueOf(threadCount));
        for (int i = 0; i < threadCount; i++) {
            record.setProperty("thread" + i, String.valueOf(threadLengths[i]));
        }
        try {
            OutputStream out = new FileOutputStream(recordFile);
            try {
                // The URL is written as the properties header comment. Only size, threads and
                // threadN are read back by loadRecord.
                record.store(out, downUrl);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            // A failed write is only printed. The download continues, but a later resume may
            // restart from older offsets.
            e.printStackTrace();
        }
    }

    /**
     * 取消下载：线程在下一次读之前停下，已下载部分保留
     */
    public void cancel() {
        // The flag is set before the status changes. Polling threads see cancel=true even if they
        // check the status first.
        cancel = true;
        setStatus(STATUS_PAUSE);
    }

    public boolean isCancel() {
        return cancel;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
