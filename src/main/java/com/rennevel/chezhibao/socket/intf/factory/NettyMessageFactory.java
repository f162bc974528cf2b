/*
 * Builds protocol messages by pairing a new Header with an optional body, where the header type is
 * set from a MessageType code. The login and heartbeat builders serialize the message straight to
 * a JSON string with fastjson. The push, debug, pause, recover and channel-report builders return
 * the NettyMessage object itself, and the caller sends or serializes it. Each call creates fresh
 * objects, so calls share no state.
 */
package com.rennevel.chezhibao.socket.intf.factory;

import com.alibaba.fastjson.JSONObject;
import com.rennevel.chezhibao.socket.intf.entity.Device;
import com.rennevel.chezhibao.socket.intf.entity.NettyChannelConnectRequest;
import com.rennevel.chezhibao.socket.intf.entity.NettyChannelDisConnectRequest;
import com.rennevel.chezhibao.socket.intf.entity.NettyDebugRequest;
import com.rennevel.chezhibao.socket.intf.entity.NettyDebugResponse;
import com.rennevel.chezhibao.socket.intf.entity.NettyPushResonse;
import com.rennevel.chezhibao.socket.intf.struct.Header;
import com.rennevel.chezhibao.socket.intf.struct.MessageType;
import com.rennevel.chezhibao.socket.intf.struct.NettyMessage;

/**
 * 构建消息
 */
public class NettyMessageFactory {
	
	/**
	 * Leaves the body unset; fastjson omits null fields by default, so the JSON carries only the
	 * header.
	 */
	public static String buildLoginReq() {
		NettyMessage message = new NettyMessage();
		Header header = new Header();
		header.setType(MessageType.LOGIN_REQ.value());
		message.setHeader(header);;
		return JSONObject.toJSONString(message);
	}
	
	/**
	 * The Device body gets only appId and device id. isOnLine stays false, and channelId and
	 * nodeAddress stay null.
	 */
	public static String buildLoginReq(int sid,String deviceId) {
        NettyMessage message = new NettyMessage();
        Header header = new Header();
        header.setType(MessageType.LOGIN_REQ.value());
        message.setHeader(header);
        Device device = new Device();
        device.setAppId(sid);
        device.setDevicdId(deviceId);
        message.setBody(device);
        return JSONObject.toJSONString(message);
    }
	
	/**
	 * The result byte becomes the body and is written as a JSON number. MsgJsonUtil has no case
	 * for LOGIN_RESP, so on parsing it stays in generic form.
	 */
	public static String buildLoginResp(byte result) {
		NettyMessage message = new NettyMessage();
		Header header = new Header();
		header.setType(MessageType.LOGIN_RESP.value());
		message.setHeader(header);
		message.setBody(result);
		return JSONObject.toJSONString(message);
	}
	
	/**
	 * The caller's body is attached unchanged, whatever its type.
	 */
	public static String buildHeatBeatReq(Object body) {
        NettyMessage message = new NettyMessage();
        Header header = new Header();
        header.setType(MessageType.HEARTBEAT_REQ.value());
        message.setHeader(header);
        message.setBody(body);
        return JSONObject.toJSONString(message);
    }

	/**
	 * Header only, with no body.
	 */
	public static String buildHeatBeatResp() {
	    NettyMessage message = new NettyMessage();
	    Header header = new Header();
	    header.setType(MessageType.HEARTBEAT_RESP.value());
	    message.setHeader(header);
	    return JSONObject.toJSONString(message);
	}
	
	/**
	 * @param response
	 * @return
	 */
	public static NettyMessage buildAndroidResp(NettyPushResonse response) {
		// PUSH_RESP is the type that MsgJsonUtil parses back into NettyPushResonse.
		NettyMessage pushMessage = new NettyMessage();
		Header header = new Header();
		header.setType(MessageType.PUSH_RESP.value());
		pushMessage.setHeader(header);
		pushMessage.setBody(response);
		return pushMessage;
	}
	
	public static NettyMessage buildDebugReq(NettyDebugRequest req){
	    NettyMessage rep = new NettyMessage();
        Header header = new Header();
        header.setType(MessageType.DEBUG_REQ.value());
        rep.setHeader(header);
        rep.setBody(req);
        return rep;
	}
	
	public static NettyMessage buildDebugResp(NettyDebugResponse response){
	    NettyMessage rep = new NettyMessage();
	    Header header = new Header();
	    header.setType(MessageType.DEBUG_RESP.value());
	    rep.setHeader(header);
	    rep.setBody(response);
	    return rep;
    }
	
	/**
	 * Pause and recover requests carry only a header type. MsgJsonUtil has no case for either
	 * code.
	 */
	public static NettyMessage buildPauseReq(){
		NettyMessage req = new NettyMessage();
		Header header = new Header();
		header.setType(MessageType.PAUSE_REQ.value());
		req.setHeader(header);
		return req;
	}
	
	public static NettyMessage buildRecoverReq(){
		NettyMessage req = new NettyMessage();
		Header header = new Header();
		header.setType(MessageType.RECOVER_REQ.value());
		req.setHeader(header);
		return req;
	}

	/**
	 * Connect and disconnect reports put the request object in the body under codes 15 and 16,
	 * which MsgJsonUtil converts back to the matching request classes.
	 */
	public static NettyMessage buildChannelConnectReq(NettyChannelConnectRequest req){
		NettyMessage rep = new NettyMessage();
		Header header = new Header();
		header.setType(MessageType.CHANNEL_CONNECT_REPORT.value());
		rep.setHeader(header);
		rep.setBody(req);
		return rep;
	}

	public static NettyMessage buildChannelDisConnectReq(NettyChannelDisConnectRequest req){
		NettyMessage rep = new NettyMessage();
		Header header = new Header();
		header.setType(MessageType.CHANNEL_DISCONNECT_REPORT.value());
		rep.setHeader(header);
		rep.setBody(req);
		return rep;
	}
}
