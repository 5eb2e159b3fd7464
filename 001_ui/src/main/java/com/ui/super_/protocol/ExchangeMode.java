/*
 * Pairs each request message type with the response type that must answer it, and offers static
 * lookups over those pairs.
 */
package com.ui.super_.protocol;

import com.ui.messaging.envelope.header.MessageType;

import java.util.Arrays;

public enum ExchangeMode {
	HTTP(MessageType.HTTP_REQUEST, MessageType.HTTP_RESPONSE),
	RPC(MessageType.RPC_REQUEST, MessageType.RPC_RESPONSE),
	CMD(MessageType.CMD_REQUEST, MessageType.CMD_RESPONSE);

	private final MessageType requestType;
	private final MessageType responseType;

	ExchangeMode(MessageType requestType, MessageType responseType) {
		this.requestType = requestType;
		this.responseType = responseType;
	}

	public static boolean isValidPair(MessageType requestType, MessageType responseType) {
		return Arrays.stream(values())
				.anyMatch(pair -> pair.requestType == requestType && pair.responseType == responseType);
	}

	/**
	 * True for any type that is not the response half of a pair, such as a request type or ERROR,
	 * which no mode lists.
	 */
	public static boolean hasNoPairForResponse(MessageType type) {
		return Arrays.stream(values()).noneMatch(pair -> pair.responseType == type);
	}

	public static boolean hasRequestType(MessageType requestType) {
		return Arrays.stream(values()).anyMatch(pair -> pair.requestType == requestType);
	}
}
