/*
 * Netty inbound handler that reads each frame as JSON text and branches on header.type. On a
 * LOGIN_RESP it starts a fixed-rate heartbeat on the channel's event loop and passes the frame on.
 * It consumes HEARTBEAT_RESP frames and stops the schedule when the channel goes inactive or
 * reports an error. It starts on any LOGIN_RESP it is given, so it relies on an earlier handler
 * having dropped refused logins.
 */
package com.rennevel.chezhibao.socket.client;

import com.alibaba.fastjson.JSONObject;
import com.rennevel.chezhibao.socket.intf.LogCallBack;
import com.rennevel.chezhibao.socket.intf.factory.NettyMessageFactory;
import com.rennevel.chezhibao.socket.intf.struct.MessageType;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import io.netty.channel.ChannelHandlerAdapter;
import io.netty.channel.ChannelHandlerContext;

/**
 * After a successful login sends a HEARTBEAT_REQ every period seconds; HEARTBEAT_RESP frames end
 * here, everything else is passed on.
 */
public class HeartBeatReqHandler extends ChannelHandlerAdapter {

    private final int period;
    private final LogCallBack logCallBack;
    /**
     * Null while no heartbeat is scheduled; it is set on login and cleared by stopHeartBeat.
     */
    private volatile ScheduledFuture<?> heartBeat;

    public HeartBeatReqHandler(int period, LogCallBack logCallBack) {
        this.period = period;
        this.logCallBack = logCallBack;
    }

    @Override
    public void channelRead(final ChannelHandlerContext ctx, Object msg) throws Exception {
        JSONObject message = JSONObject.parseObject(msg.toString());
        JSONObject header = message == null ? null : message.getJSONObject("header");
        // A frame without a header gets type 0 and is still compared with the types below.
        byte type = header == null ? 0 : header.getByteValue("type");
        if (type == MessageType.LOGIN_RESP.value()) {
            // Stops a repeated LOGIN_RESP from starting a second schedule; with initial delay 0
            // and period 5 the requests go out at 0, 5, 10 s and so on.
            if (heartBeat == null) {
                heartBeat = ctx.executor().scheduleAtFixedRate(new Runnable() {
                    @Override
                    public void run() {
                        logCallBack.debug("发送心跳");
                        ctx.writeAndFlush(NettyMessageFactory.buildHeatBeatReq(null));
                    }
                }, 0, period, TimeUnit.SECONDS);
            }
            // The login answer is still forwarded so later handlers see it.
            ctx.fireChannelRead(msg);
        } else if (type == MessageType.HEARTBEAT_RESP.value()) {
            // Heartbeat answers stop here and never reach later handlers.
            logCallBack.debug("收到心跳应答");
        } else {
            ctx.fireChannelRead(msg);
        }
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        stopHeartBeat();
        ctx.fireChannelInactive();
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        stopHeartBeat();
        ctx.fireExceptionCaught(cause);
    }

    private void stopHeartBeat() {
        if (heartBeat != null) {
            // Clearing the field lets a later LOGIN_RESP start a fresh schedule.
            heartBeat.cancel(true);
            heartBeat = null;
        }
    }
}
