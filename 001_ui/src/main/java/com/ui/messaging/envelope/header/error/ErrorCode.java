/*
 * Reasons an error header can carry; tests expect INVALID_RESPONSE for unpaired replies.
 */
package com.ui.messaging.envelope.header.error;

public enum ErrorCode {
    INVALID_RESPONSE
}
