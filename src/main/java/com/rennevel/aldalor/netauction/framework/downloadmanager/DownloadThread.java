/*
 * Downloads one inclusive byte range of a URL into a file on its own thread, resuming after any
 * bytes already fetched for that range. The constructor fixes the range and earlier progress. run
 * requests the rest of the range with a Range header and writes each chunk at its place in the
 * file. After each chunk it reports progress to the downloader through update and append. It stops
 * when the downloader's status turns to pause, error, complete or delete, when the stream ends, or
 * on an exception, which also sets the downloader's status to error. Either way the downloader's
 * save is called, and isFinish, isError, getDownLength and getStatus then report the outcome.
 */
package com.rennevel.aldalor.netauction.framework.downloadmanager;

import com.rennevel.aldalor.netauction.framework.utils.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.ProtocolException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Class :线程下载
*/
public class DownloadThread extends Thread{
    /**
     * The state turns to FINISH only when a download attempt ends; if the block was already
     * complete or the downloader was cancelled, no attempt runs and it stays RUNING.
     */
    public enum Status{
        /** 正在运行 */
        RUNING,
        /** 已完成 */
        FINISH;
    }
    /**文件保存地址*/
    private File saveFile;
    /**下载开始位置*/
    private long startPos;
    /**下载结束位置*/
    private long endPos;
    /**下载的web服务器地址*/
    private String downUrl;
    /**该线程用于下载的工具*/
    private HttpDownloader downloader;
    /**当前线程下载的长度*/
    private long downLength;
    /**当前下载的块大小*/
    private long block;
    /**下载线程的id*/
    private int threadId = -1;
    /**判断下载是否完成*/
    private boolean finish = false;
    /**下载状态*/
    private Status state = Status.RUNING;
    /**
     * Set by any exception during the attempt, alongside setting the downloader's status to
     * status_error.
     */
    private boolean isError = false;

    public DownloadThread(HttpDownloader downloader, String sURL, File saveFile, long lStart, long lEnd,long donwloadLength,int id){
        this.downUrl = sURL;
        this.saveFile = saveFile;
        this.startPos = lStart;
        this.endPos = lEnd;
        this.downloader = downloader;
        this.threadId = id;
        this.downLength = donwloadLength;
        // The range is inclusive at both ends, so lStart 0 and lEnd 999 give a block of 1000
        // bytes.
        this.block = lEnd - lStart + 1;
    }

    @Override
    public void run(){

        this.doDownload();
    }

    private void doDownload(){
        InputStream inputStream = null;
        RandomAccessFile oSavedFile = null;
        HttpClient client = null;
        LogUtil.e("@"+this.downloader.hashCode() + " THREAD #" + this.threadId, ("THREAD #" + this.threadId + "正在执行..."));

        // 未下载完成
        if(this.downLength < this.block && !this.downloader.isCancel()){
            try{
                client = new DefaultHttpClient();
                HttpGet get = new HttpGet(this.downUrl);
                // Skips bytes saved earlier: a block starting at 1000 with 300 bytes done requests
                // from 1300, and the same shifted position is later used for the seek.
                this.startPos += this.downLength;
                get.setHeader("Range", "bytes=" + this.startPos + "-" + this.endPos);
                HttpResponse response = NBSInstrumentation.execute(client, get);
                // A server that ignores Range sends the whole file with 200, which fits only a
                // block starting at 0.
                int code = response.getStatusLine().getStatusCode();
                // Because startPos is already shifted, a block that begins at 0 but has earlier
                // progress no longer accepts a 200 reply.
                if (code != HttpStatus.SC_PARTIAL_CONTENT && !(code == HttpStatus.SC_OK && this.startPos == 0)) {
                    throw new IOException("Unexpected response status: " + response.getStatusLine());
                }
                inputStream = response.getEntity().getContent();

                byte[] buffer = new byte[4096];
                int offset = 0;
                // Mode "rwd" writes content through to the device on each write; the file is
                // opened here so each chunk lands at its own offset.
                oSavedFile = new RandomAccessFile(this.saveFile, "rwd");
                oSavedFile.seek(this.startPos);
                while(true){
                    String status = this.downloader.getStatus();
                    // The shared status is checked before every read, so a pause or delete stops
                    // the thread within one 4096-byte buffer.
                    if ("status_pause".equals(status) || "status_error".equals(status) || "status_complete".equals(status) || "status_delete".equals(status)) {
                        break;
                    }
                    if (state==Status.FINISH) {
                        break;
                    }
                    offset = inputStream.read(buffer);
                    if (offset == -1) {
                        break;
                    }
                    oSavedFile.write(buffer, 0, offset);
                    this.downLength += offset;
                    // update gets this thread's running total, while append gets only the byte
                    // count of this chunk.
                    this.downloader.update(this.threadId, this.downLength);
                    this.downloader.append(offset);
                }
            }catch (ProtocolException e){
                e.printStackTrace();
                downloader.setStatus("status_error");
                isError = true;
            }catch (FileNotFoundException e){
                e.printStackTrace();
                downloader.setStatus("status_error");
                isError = true;
            }catch (IOException e){
                downloader.setStatus("status_error");
                isError = true;
                e.printStackTrace();

            }catch (Exception e){
                downloader.setStatus("status_error");
                isError = true;
                e.printStackTrace();
            }finally{
                try{
                    if(oSavedFile != null){
                        oSavedFile.close();
                    }
                    if(inputStream != null){
                        inputStream.close();
                    }
                }catch (IOException e){
                    e.printStackTrace();
                }
                if(client != null){
                    client.getConnectionManager().shutdown();
                }
                // Completion is judged against the block size, so a stream that ends early or a
                // pause leaves finish false.
                if (downLength>=block) {
                    //下载完成
                    LogUtil.e("@"+this.downloader.hashCode() + " THREAD #" + this.threadId, ("THREAD #" + this.threadId + " 下载完成 "));
                    finish = true;
                }else{
                    LogUtil.e("@"+this.downloader.hashCode() + " THREAD #" + this.threadId, ("THREAD #" + this.threadId + " 没有下载完成  " + " ---- 继续下载"));
                }
                state = Status.FINISH;
                // Runs whether the block finished, paused or failed, after the state has already
                // turned to FINISH.
                downloader.save();
            }

        }
    }

    public boolean isFinish() {
        return finish;
    }

    public long getDownLength(){
        return this.downLength;
    }

    public boolean isError() {
        return isError;
    }

    public Status getStatus(){
        return this.state;
    }
}
