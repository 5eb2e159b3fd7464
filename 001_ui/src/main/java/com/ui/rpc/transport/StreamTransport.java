package com.ui.rpc.transport;

/**
 * Sends without waiting; what arrives goes to the receiver.
 */
public interface StreamTransport extends Transport {
    /**
     * Replies come back only through the receiver, never as a return value.
     */
    void send(byte[] data);
}
