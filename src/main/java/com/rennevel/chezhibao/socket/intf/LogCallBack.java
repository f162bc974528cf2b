package com.rennevel.chezhibao.socket.intf;

/**
 * Where the socket client writes its log.
 */
public interface LogCallBack {

    void debug(String msg);

    void info(String msg);

    void warn(String msg);

    void error(String msg, Throwable e);
}
