/*
 * Serializable message header carrying one byte, the message type, with plain accessors.
 */
package com.rennevel.chezhibao.socket.intf.struct;

import java.io.Serializable;

public class Header implements Serializable {
    private byte type;

    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }
}
