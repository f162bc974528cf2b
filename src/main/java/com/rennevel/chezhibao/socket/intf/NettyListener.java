package com.rennevel.chezhibao.socket.intf;

import java.util.Map;

/**
 * Receives the data of each pushed message.
 */
public interface NettyListener {

    void onMessage(Map rdata);
}
