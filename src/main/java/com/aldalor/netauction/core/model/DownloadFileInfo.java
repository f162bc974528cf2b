package com.aldalor.netauction.core.model;

/**
 * Title:DownloadFileInfo Desc: 下载文件信息
 */
public class DownloadFileInfo  {

    /** 文件名 */
    public String filename;

    /** 文件长度 */
    public long fileLength;

}
