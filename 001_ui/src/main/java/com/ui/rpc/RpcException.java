package com.ui.rpc;

/**
 * Unchecked base of the client's errors.
 */
public class RpcException extends RuntimeException {
    /**
     * Without a message, getMessage returns null.
     */
    public RpcException() {
    }

    public RpcException(String message) {
        super(message);
    }
}
