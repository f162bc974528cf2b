/*
 * Turns a JSON message string into a NettyMessage whose body is typed by its header code. fastjson
 * first parses the body as a generic value, and the header code is then looked up in MessageType.
 * For login, push, debug and channel-report codes, the body's string form is parsed a second time
 * into the matching entity class and put back on the message.
 */
package com.rennevel.chezhibao.socket.intf.utils;

import com.alibaba.fastjson.JSONObject;
import com.rennevel.chezhibao.socket.intf.entity.Device;
import com.rennevel.chezhibao.socket.intf.entity.NettyChannelConnectRequest;
import com.rennevel.chezhibao.socket.intf.entity.NettyChannelDisConnectRequest;
import com.rennevel.chezhibao.socket.intf.entity.NettyDebugRequest;
import com.rennevel.chezhibao.socket.intf.entity.NettyDebugResponse;
import com.rennevel.chezhibao.socket.intf.entity.NettyPushRequest;
import com.rennevel.chezhibao.socket.intf.entity.NettyPushResonse;
import com.rennevel.chezhibao.socket.intf.struct.MessageType;
import com.rennevel.chezhibao.socket.intf.struct.NettyMessage;

public class MsgJsonUtil {

	public static NettyMessage parseNettyMessageByType(String nettyMessage){
		NettyMessage msg = JSONObject.parseObject(nettyMessage, NettyMessage.class);
		MessageType type = MessageType.getMessageType(msg.getHeader().getType());
		Object body = msg.getBody();
		// An unrecognised code returns the message with its body still in generic parsed form.
		if (type == null) {
			return msg;
		}
		switch (type) {
		case LOGIN_REQ://登陆请求
		    // A null body, or one whose string form is three characters or fewer, is left as is.
		    // For example, a body of {} has two characters and stays unconverted.
		    if(body!=null && body.toString().length()>3){
		        Device device = JSONObject.parseObject(body.toString(), Device.class);
	            msg.setBody(device);
		    }
			break;
		case PUSH_REQ://数据推送
			NettyPushRequest pushRequest = JSONObject.parseObject(body.toString(), NettyPushRequest.class);
			msg.setBody(pushRequest);
			break;
		case PUSH_RESP://成功接收
			NettyPushResonse pushResonse = JSONObject.parseObject(body.toString(), NettyPushResonse.class);
			msg.setBody(pushResonse);
			break;
        case DEBUG_REQ:
            NettyDebugRequest debugRequest = JSONObject.parseObject(body.toString(), NettyDebugRequest.class);
            msg.setBody(debugRequest);
            break;
        case DEBUG_RESP:
            NettyDebugResponse debugResponse = JSONObject.parseObject(body.toString(), NettyDebugResponse.class);
            msg.setBody(debugResponse);
            break;
		case CHANNEL_CONNECT_REPORT:
			NettyChannelConnectRequest connectRequest = JSONObject.parseObject(body.toString(), NettyChannelConnectRequest.class);
			msg.setBody(connectRequest);
			break;
		case CHANNEL_DISCONNECT_REPORT:
			NettyChannelDisConnectRequest disConnectRequest = JSONObject.parseObject(body.toString(), NettyChannelDisConnectRequest.class);
			msg.setBody(disConnectRequest);
			break;
		// Codes such as LOGIN_RESP, the heartbeats, PAUSE_REQ and RECOVER_REQ keep the body
		// exactly as fastjson first parsed it.
		default:
			break;
		}

        return msg;
	}
}
