/*
 * Kinds of message: request and response pairs, plus ERROR.
 */
package com.ui.messaging.envelope.header;

public enum MessageType {
    HTTP_REQUEST,
    HTTP_RESPONSE,
    RPC_REQUEST,
    RPC_RESPONSE,
    CMD_REQUEST,
    CMD_RESPONSE,
    ERROR
}
