/*
 * Handler contract: support tests whether a NettyMessage applies, and handler processes it with
 * the Netty channel context.
 */
package com.rennevel.chezhibao.socket.intf.hander;

import com.rennevel.chezhibao.socket.intf.struct.NettyMessage;

import io.netty.channel.ChannelHandlerContext;

public interface DeviceMessageHandler {
	public boolean support(NettyMessage message);
	public void handler(ChannelHandlerContext ctx,NettyMessage message);
}
