/*
 * Callback type handed to WebSocketChannel; it declares no methods.
 */
package com.qiyukf.nimlib.net.websocket;

public interface WebSocketCallback {
}
