/*
 * An RPC exception carrying an error text and an error code, both fixed at construction and read
 * back through getters.
 */
package com.ui.rpc;

import com.ui.messaging.envelope.header.error.ErrorCode;

public class ErrorResult extends RpcException {
    private final String errorText;
    private final ErrorCode errorCode;

    public ErrorResult(String errorText, ErrorCode errorCode) {
        this.errorText = errorText;
        this.errorCode = errorCode;
    }

    public String getErrorText() {
        return errorText;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }
}
