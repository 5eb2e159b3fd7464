/*
 * Converts envelopes to and from UTF-8 JSON bytes with Gson. Reading parses the whole text into
 * one JSON object once; parse returns only the header, so a caller can check a reply before
 * choosing a body type, and deserialize adds the "body" field read as the requested class. The
 * header's "type" string decides which header class Gson fills.
 */
package com.ui.messaging;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ui.messaging.envelope.Envelope;
import com.ui.messaging.envelope.header.Header;
import com.ui.messaging.envelope.header.MessageType;
import com.ui.messaging.envelope.header.error.ErrorHeader;

import java.nio.charset.StandardCharsets;

/**
 * Envelopes as UTF-8 JSON. A header of type ERROR is read back as an ErrorHeader.
 */
public class EnvelopeMapper {
    /**
     * One Gson instance serves both directions; its default settings leave null fields, such as a
     * null body, out of the JSON.
     */
    private final Gson gson = new Gson();

    public byte[] serialize(Envelope<?> envelope) {
        return gson.toJson(envelope).getBytes(StandardCharsets.UTF_8);
    }

    public <T> Envelope<T> deserialize(byte[] data, Class<T> bodyType) {
        JsonObject json = read(data);
        return new Envelope<>(header(json), gson.fromJson(json.get("body"), bodyType));
    }

    public Header parse(byte[] data) {
        return header(read(data));
    }

    private JsonObject read(byte[] data) {
        // The top-level JSON must be an object, or getAsJsonObject throws.
        return JsonParser.parseString(new String(data, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private Header header(JsonObject json) {
        JsonObject header = json.getAsJsonObject("header");
        // The header object must carry a "type" string; it is compared with the enum name, so only
        // the exact text "ERROR" selects ErrorHeader.
        boolean error = MessageType.ERROR.name().equals(header.get("type").getAsString());
        // An ERROR header comes back with its timestamp, text and code; any other type comes back
        // as a plain Header with only id and type.
        return gson.fromJson(header, error ? ErrorHeader.class : Header.class);
    }
}
