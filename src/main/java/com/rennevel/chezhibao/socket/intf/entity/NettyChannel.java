/*
 * Contract for a single connection that sends NettyMessage values, reports whether it is
 * connected, gives its local and remote addresses, can be closed, and keeps a string-keyed
 * attribute store for per-connection data.
 */
package com.rennevel.chezhibao.socket.intf.entity;

import com.rennevel.chezhibao.socket.intf.struct.NettyMessage;

import java.net.InetSocketAddress;

public interface NettyChannel {
	public abstract void sendMessage(NettyMessage message) throws Exception;
    public abstract boolean isConnected();
    public abstract InetSocketAddress getRemoteAddress();
    public abstract InetSocketAddress getLocalAddress();
    public abstract void close();
    public abstract void setAttribute(String k, Object o);
    public abstract Object getAttribute(String k);
    public abstract boolean hasAttribute(String k);
    public abstract void removeAttribute(String mina_key_callback_acton);
}
