/*
 * Empty NettyRequest subclass; only its type distinguishes it from the others.
 */
package com.rennevel.chezhibao.socket.intf.entity;

public class NettyChannelDisConnectRequest extends NettyRequest {
    private static final long serialVersionUID = 1L;
}
