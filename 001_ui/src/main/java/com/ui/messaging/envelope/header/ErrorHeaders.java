/*
 * Collects an error header's fields through chained setters and builds an ErrorHeader from them,
 * whose type is always ERROR. Fields that are never set stay null, and the timestamp stays zero.
 */
package com.ui.messaging.envelope.header;

import com.ui.messaging.envelope.header.error.ErrorCode;
import com.ui.messaging.envelope.header.error.ErrorHeader;

/**
 * Builds an ErrorHeader.
 */
public class ErrorHeaders {
    private String id;
    private long timestamp;
    private String errorText;
    private ErrorCode errorCode;

    public static ErrorHeaders builder() {
        return new ErrorHeaders();
    }

    public ErrorHeaders id(String id) {
        this.id = id;
        return this;
    }

    public ErrorHeaders timestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public ErrorHeaders errorText(String errorText) {
        this.errorText = errorText;
        return this;
    }

    public ErrorHeaders errorCode(ErrorCode errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    /**
     * Each call makes a new ErrorHeader from the current values, so one builder can yield several
     * headers.
     */
    public ErrorHeader build() {
        return new ErrorHeader(id, timestamp, errorText, errorCode);
    }
}
