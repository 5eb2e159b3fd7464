/*
 * Header of a failure reply that adds a timestamp, text and code to the id. Its type is always
 * ERROR, and EnvelopeMapper reads that type back to restore this class.
 */
package com.ui.messaging.envelope.header.error;

import com.ui.messaging.envelope.header.Header;
import com.ui.messaging.envelope.header.MessageType;

public class ErrorHeader extends Header {
    private final long timestamp;
    private final String errorText;
    private final ErrorCode errorCode;

    public ErrorHeader(String id, long timestamp, String errorText, ErrorCode errorCode) {
        // Fixing the type here keeps the serialized "type" at ERROR, which is what EnvelopeMapper
        // checks when reading it back.
        super(id, MessageType.ERROR);
        this.timestamp = timestamp;
        this.errorText = errorText;
        this.errorCode = errorCode;
    }

    public String errorText() {
        return errorText;
    }

    public ErrorCode errorCode() {
        return errorCode;
    }
}
