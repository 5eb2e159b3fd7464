/*
 * Holds a message's id and type; EnvelopeMapper reads the type to choose between Header and
 * ErrorHeader.
 */
package com.ui.messaging.envelope.header;

public class Header {
    private final String id;
    private final MessageType type;

    public Header(String id, MessageType type) {
        this.id = id;
        this.type = type;
    }

    public String id() {
        return id;
    }

    public MessageType type() {
        return type;
    }
}
