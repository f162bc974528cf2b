package com.rennevel.chezhibao.socket.intf;

/**
 * Long-connection push client of a mobile terminal. setLogCallBack must come first.
 */
public interface MbClient {

    void init(int appId, String deviceId);

    void connect();

    boolean isConnect();

    void close();

    void setListener(NettyListener listener);

    void setLogCallBack(LogCallBack callBack);

    void setHeartBeatPeriod(int heartBeatPeriod);
}
