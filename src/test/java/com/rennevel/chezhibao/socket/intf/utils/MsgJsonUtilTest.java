/*
 * Round-trips socket messages: NettyMessageFactory writes the JSON text and
 * MsgJsonUtil.parseNettyMessageByType reads it back, choosing the body's class from the header
 * type. A login request's body becomes a Device, a type the client does not know keeps fastjson's
 * JSONObject, and PUSH_ASYNC_RESP is checked to stay a generic body too.
 */
package com.rennevel.chezhibao.socket.intf.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.rennevel.chezhibao.socket.intf.entity.Device;
import com.rennevel.chezhibao.socket.intf.factory.NettyMessageFactory;
import com.rennevel.chezhibao.socket.intf.struct.MessageType;
import com.rennevel.chezhibao.socket.intf.struct.NettyMessage;

import org.junit.Test;

/** The socket messages as the factory writes them and MsgJsonUtil reads them back. */
public class MsgJsonUtilTest {

    @Test
    public void aLoginRequestReadsBackAsTheDeviceAndOneWithoutDeviceStaysEmpty() {
        NettyMessage login = MsgJsonUtil.parseNettyMessageByType(NettyMessageFactory.buildLoginReq(3, "dev-1"));
        assertEquals(MessageType.LOGIN_REQ.value(), login.getHeader().getType());
        Device device = (Device) login.getBody();
        assertEquals(Integer.valueOf(3), device.getAppId());
        // getDevicdId is the accessor's spelling on Device.
        assertEquals("dev-1", device.getDevicdId());

        // The no-argument login request carries no device, so its body parses to null.
        NettyMessage bare = MsgJsonUtil.parseNettyMessageByType(NettyMessageFactory.buildLoginReq());
        assertNull(bare.getBody());
    }

    @Test
    public void aTypeTheClientDoesNotKnowKeepsItsGenericBody() {
        // 99 matches none of the known message types, so the parser leaves the body as parsed
        // JSON.
        NettyMessage message = MsgJsonUtil.parseNettyMessageByType("{\"header\":{\"type\":99},\"body\":{\"n\":1}}");

        assertEquals(99, message.getHeader().getType());
        assertTrue(message.getBody() instanceof JSONObject);
        assertEquals(1, ((JSONObject) message.getBody()).getIntValue("n"));
    }

    @Test
    public void anAsyncPushReportIsNotReadAsAChannelDisconnectReport() {
        byte type = MessageType.PUSH_ASYNC_RESP.value();
        NettyMessage message = MsgJsonUtil.parseNettyMessageByType("{\"header\":{\"type\":" + type + "},\"body\":{\"n\":1}}");

        // The byte maps back to PUSH_ASYNC_RESP, so the generic body comes from the parser's
        // handling of that type, not from an unrecognised value.
        assertEquals(MessageType.PUSH_ASYNC_RESP, MessageType.getMessageType(type));
        assertTrue(message.getBody() instanceof JSONObject);
    }
}
