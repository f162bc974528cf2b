/*
 * Empty NettyResponse subclass; only its class sets it apart.
 */
package com.rennevel.chezhibao.socket.intf.entity;

public class NettyPushResonse extends NettyResponse {
    private static final long serialVersionUID = 1L;
}
