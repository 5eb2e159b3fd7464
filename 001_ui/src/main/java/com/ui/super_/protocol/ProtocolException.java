/*
 * Checked exception carrying an error text and code, which it turns into an error header for a
 * given message id.
 */
package com.ui.super_.protocol;

import com.ui.messaging.envelope.header.ErrorHeaders;
import com.ui.messaging.envelope.header.error.ErrorCode;
import com.ui.messaging.envelope.header.error.ErrorHeader;

import java.time.Instant;

public class ProtocolException extends Exception {

	private final String errorText;
	private final ErrorCode errorCode;

	public ProtocolException(String errorText, ErrorCode errorCode) {
		this.errorText = errorText;
		this.errorCode = errorCode;
	}

	/**
	 * The timestamp is taken when the header is built, not when the exception was thrown, in epoch
	 * milliseconds.
	 */
	public ErrorHeader buildErrorHeader(String id) {
		return ErrorHeaders.builder()
				.id(id)
				.timestamp(Instant.now().toEpochMilli())
				.errorText(errorText)
				.errorCode(errorCode)
				.build();
	}
}
