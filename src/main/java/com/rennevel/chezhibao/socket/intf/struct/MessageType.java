/*
 * Maps each message kind to the one-byte code carried in a message header, numbered 1 through 17
 * with no gaps, and converts a code back to its constant.
 */
package com.rennevel.chezhibao.socket.intf.struct;

/**
 * SERVICE_REQ(byte)1-业务请求消息 SERVICE_RESP(byte)2-业务应答消息
 */
public enum MessageType {
	
	SERVICE_REQ((byte)1),//业务请求消息
    SERVICE_RESP((byte)2),//业务应答消息
    ONE_WAY((byte)3),//无需应答的消息
    
    LOGIN_REQ((byte)4),//握手请求消息
    LOGIN_RESP((byte)5),//握手应答消息
    
    HEARTBEAT_REQ((byte)6),//心跳请求消息
    HEARTBEAT_RESP((byte)7),//心跳应答消息
    
    PUSH_REQ((byte)8),//给android推送json
    PUSH_RESP((byte)9),//客户端给server应答
                   
    DEBUG_REQ((byte)10),//给安卓端的调试请求
    DEBUG_RESP((byte)11),//安卓端给服务端的调试应答
                   
    PAUSE_REQ((byte)12),//暂停服务
    RECOVER_REQ((byte)13),//恢复服务
    CHANNEL_COUNT_REPORT((byte)14),//连接数量报告
			       
    CHANNEL_CONNECT_REPORT((byte)15),//设备连接上channel报告
    CHANNEL_DISCONNECT_REPORT((byte)16),//设备从channel断开报告
			       
    PUSH_ASYNC_RESP((byte)17);    //异步汇报
	    	
	private byte value;
	
	private MessageType(byte value){
		this.value = value;
	}
	
	public byte value(){
		return this.value;
	}
	
	/**
	 * Scans every constant in order. An unknown code such as 0 or 18 returns null rather than
	 * throwing.
	 */
	public static MessageType getMessageType(byte value){
		for(MessageType type : MessageType.values()){
			if(type.value() == value){
				return type;
			}
		}
		return null;
	}
}
