/*
 * Checked protocol failure for a response that does not fit its request, always tagged
 * INVALID_RESPONSE.
 */
package com.ui.super_.protocol;

import com.ui.messaging.envelope.header.error.ErrorCode;

public class InvalidResponseException extends ProtocolException {

	public InvalidResponseException(String message) {
		super(message, ErrorCode.INVALID_RESPONSE);
	}
}
