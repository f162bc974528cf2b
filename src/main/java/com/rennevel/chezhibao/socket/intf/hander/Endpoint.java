/*
 * Marker interface with no methods, so implementing types gain no behavior from it.
 */
package com.rennevel.chezhibao.socket.intf.hander;

public interface Endpoint {
}
