/*
 * Checks a response header against the header of the request it answers. An ERROR response becomes
 * an unchecked ErrorResult, and a response type not paired with the request type in ExchangeMode
 * raises InvalidResponseException.
 */
package com.ui.super_.protocol;

import com.ui.messaging.envelope.header.Header;
import com.ui.messaging.envelope.header.MessageType;
import com.ui.messaging.envelope.header.error.ErrorHeader;
import com.ui.rpc.ErrorResult;

public class ResponseValidator {

	private final Header requestHeader;
	private final Header responseHeader;

	public ResponseValidator(Header requestHeader, Header responseHeader) {
		this.requestHeader = requestHeader;
		this.responseHeader = responseHeader;
	}

	public void validate() throws ProtocolException {
		// The error check must come first: ERROR is the response in no pair, so the type check
		// would report it as invalid and hide its own code and text.
		checkForError();
		checkResponseType();
	}

	// An error response is rethrown as an unchecked ErrorResult.
	private void checkForError() {
		if (responseHeader.type() == MessageType.ERROR) {
			ErrorHeader errorHeader = (ErrorHeader)responseHeader;
			throw new ErrorResult(errorHeader.errorText(), errorHeader.errorCode());
		}
	}

	private void checkResponseType() throws InvalidResponseException {
		MessageType requestType = requestHeader.type();
		MessageType responseType = responseHeader.type();
		if (!ExchangeMode.isValidPair(requestType, responseType)) {
			String id = responseHeader.id();
			String msg = responseType + " is not valid response type for " + requestType + ", id - " + id;
			throw new InvalidResponseException(msg);
		}
	}
}
