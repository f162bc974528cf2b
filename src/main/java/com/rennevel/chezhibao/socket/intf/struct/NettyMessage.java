/*
 * Serializable message made of a Header and an untyped body with plain accessors; serializing it
 * also requires the body to be serializable.
 */
package com.rennevel.chezhibao.socket.intf.struct;

import java.io.Serializable;

public class NettyMessage implements Serializable {
    private Header header;
    private Object body;

    public Header getHeader() {
        return header;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public Object getBody() {
        return body;
    }

    public void setBody(Object body) {
        this.body = body;
    }
}
