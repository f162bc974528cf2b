/*
 * Adds nothing to NettyRequest; only its class marks it apart.
 */
package com.rennevel.chezhibao.socket.intf.entity;

public class NettyDebugRequest extends NettyRequest {
    private static final long serialVersionUID = 1L;
}
