/*
 * Integer codes for download results: zero for success, small values for protocol, missing-file
 * and I/O failures, and 9999 for any other error.
 */
package com.rennevel.aldalor.netauction.framework.downloadmanager;

public class ErrorCode {
    /**
     * 表示执行成功
     */
    public final static int SUCCESS = 0;

    /**
     * 协议错误
     */
    public final static int CLIENT_PROTOCOL_ERROR = 1;

    /**
     * 文件不存在的错误，也有可能是没有读写文件的权限
     */
    public final static int FILE_NOT_FOUND_ERROR = 2;

    /**
     * IO错误，一般来说是文件读写错误，例如写入文件时磁盘已满
     */
    public final static int IO_ERROR = 3;

    /**
     * 未知的错误
     */
    public final static int UNKNOW_ERROR =9999;
}
