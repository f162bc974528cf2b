/*
 * Netty handler that writes a login frame built from appId and deviceId when the channel becomes
 * active. It then screens inbound frames: a LOGIN_RESP goes on only when its body means success,
 * otherwise the channel closes, and every other frame passes untouched.
 */
package com.rennevel.chezhibao.socket.client;

import com.alibaba.fastjson.JSONObject;
import com.rennevel.chezhibao.socket.intf.LogCallBack;
import com.rennevel.chezhibao.socket.intf.factory.NettyMessageFactory;
import com.rennevel.chezhibao.socket.intf.struct.MessageType;

import io.netty.channel.ChannelHandlerAdapter;
import io.netty.channel.ChannelHandlerContext;

/**
 * Logs the device in as soon as the link is up. A LOGIN_RESP with result 0 is passed on (the
 * heartbeat starts on it); any other result closes the link.
 */
public class LoginAuthReqHandler extends ChannelHandlerAdapter {

    private final int appId;
    private final String deviceId;
    private final LogCallBack logCallBack;

    public LoginAuthReqHandler(int appId, String deviceId, LogCallBack logCallBack) {
        this.appId = appId;
        this.deviceId = deviceId;
        this.logCallBack = logCallBack;
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        logCallBack.info("发送登录请求 appId=" + appId + " deviceId=" + deviceId);
        // The login frame is written before later handlers learn the channel is active.
        ctx.writeAndFlush(NettyMessageFactory.buildLoginReq(appId, deviceId));
        ctx.fireChannelActive();
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        JSONObject message = JSONObject.parseObject(msg.toString());
        JSONObject header = message == null ? null : message.getJSONObject("header");
        if (header != null && header.getByteValue("type") == MessageType.LOGIN_RESP.value()) {
            Object result = message.get("body");
            // Success means the body's string form is exactly "0", so a numeric 0 or the text "0"
            // passes; 1 or a missing body closes the channel, and the answer is not forwarded, so
            // no heartbeat starts.
            if (result != null && "0".equals(result.toString())) {
                logCallBack.info("登录成功");
                ctx.fireChannelRead(msg);
            } else {
                logCallBack.warn("登录被拒绝，结果：" + result);
                ctx.close();
            }
        } else {
            ctx.fireChannelRead(msg);
        }
    }
}
