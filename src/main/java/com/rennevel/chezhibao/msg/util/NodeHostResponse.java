package com.rennevel.chezhibao.msg.util;

import com.rennevel.chezhibao.authcall.entity.BaseResponse;

/**
 * Answer of getNodeHost: the node's address as a URL with a port, e.g. "http://10.0.0.5:9000"
 * (MobileClient parses it with java.net.URL, which knows no "tcp" scheme).
 */
public class NodeHostResponse extends BaseResponse {

    private String host;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }
}
