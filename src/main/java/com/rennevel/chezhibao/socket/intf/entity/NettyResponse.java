/*
 * Empty Serializable base class for responses, with a fixed serialVersionUID.
 */
package com.rennevel.chezhibao.socket.intf.entity;

import java.io.Serializable;

public class NettyResponse implements Serializable {
    private static final long serialVersionUID = 1L;
}
