/*
 * Tests RequestSender over a fake blocking transport whose lambda builds each reply from the
 * request bytes. The tests check that a paired reply returns with its typed body. An ERROR reply
 * and a reply of the wrong type both throw ErrorResult straight from send. An empty reply raises
 * MissingResponseException for a request but yields null when a response is sent.
 */
package com.ui.rpc;

import com.ui.messaging.EnvelopeMapper;
import com.ui.messaging.envelope.Envelope;
import com.ui.messaging.envelope.header.Header;
import com.ui.messaging.envelope.header.MessageType;
import com.ui.messaging.envelope.header.error.ErrorCode;
import com.ui.messaging.envelope.header.error.ErrorHeader;
import org.junit.jupiter.api.Test;

import java.util.Optional;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

class RequestSenderTest {
    private final EnvelopeMapper mapper = new EnvelopeMapper();
    private final Envelope<String> request = new Envelope<>(new Header("1", MessageType.RPC_REQUEST), "ping");

    // The peer answers with the request's id and the length of its body.
    private RequestSender answeringWith(MessageType type) {
        // Reads the request's id and String body back from the bytes and answers with the body's
        // length, so "ping" comes back as 4 under the same id.
        return new RequestSender(data -> Optional.of(mapper.serialize(new Envelope<>(
                new Header(mapper.parse(data).id(), type), mapper.deserialize(data, String.class).body().length()))), mapper);
    }

    private RequestSender answeringWith(Header header) {
        // Replies with a fixed header and a null body whatever was sent.
        return new RequestSender(data -> Optional.of(mapper.serialize(new Envelope<>(header, null))), mapper);
    }

    @Test
    void pairedReplyComesBackWithItsTypedBody() throws Exception {
        Envelope<Integer> reply = answeringWith(MessageType.RPC_RESPONSE).send(request, Integer.class).get();

        assertEquals("1", reply.header().id());
        assertEquals(MessageType.RPC_RESPONSE, reply.header().type());
        assertEquals(4, reply.body());
    }

    @Test
    void errorReplyThrowsItsTextAndCode() {
        RequestSender sender = answeringWith(new ErrorHeader("1", 5L, "busy", ErrorCode.INVALID_RESPONSE));

        // The test expects send itself to throw, before any future is returned.
        ErrorResult error = assertThrows(ErrorResult.class, () -> sender.send(request, Integer.class));
        assertEquals("busy", error.getErrorText());
        assertEquals(ErrorCode.INVALID_RESPONSE, error.getErrorCode());
    }

    @Test
    void unpairedReplyThrowsInvalidResponse() {
        RequestSender sender = answeringWith(MessageType.HTTP_RESPONSE);

        ErrorResult error = assertThrows(ErrorResult.class, () -> sender.send(request, Integer.class));
        // The text names the reply type, the request type and the request id in that order.
        assertEquals("HTTP_RESPONSE is not valid response type for RPC_REQUEST, id - 1", error.getErrorText());
        assertEquals(ErrorCode.INVALID_RESPONSE, error.getErrorCode());
    }

    @Test
    void missingReplyFailsOnlyForRequests() {
        RequestSender sender = new RequestSender(data -> Optional.empty(), mapper);

        MissingResponseException error = assertThrows(MissingResponseException.class,
                () -> sender.send(request, Integer.class));
        assertEquals("Response missing for request - 1", error.getMessage());
        // Sending a message of a response type that gets no reply returns null rather than a
        // future.
        assertNull(sender.send(new Envelope<>(new Header("2", MessageType.RPC_RESPONSE), "pong"), Integer.class));
    }
}
