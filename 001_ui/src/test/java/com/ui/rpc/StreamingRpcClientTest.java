/*
 * Tests StreamingRpcClient over an in-memory stream transport. The transport records outgoing
 * bytes and lets the test feed incoming ones to whichever receiver was set on it. The mapper
 * subclass counts deserialize calls, which shows whether an arriving body was read at all. The
 * tests cover a future completing only on a matching id, a failed send, ERROR replies failing the
 * future, and subscriptions for pushed messages with and without a header predicate.
 */
package com.ui.rpc;

import com.ui.messaging.EnvelopeMapper;
import com.ui.messaging.envelope.Envelope;
import com.ui.messaging.envelope.header.Header;
import com.ui.messaging.envelope.header.MessageType;
import com.ui.messaging.envelope.header.error.ErrorCode;
import com.ui.messaging.envelope.header.error.ErrorHeader;
import com.ui.rpc.transport.StreamTransport;
import com.ui.super_.dispatch.MessageRouter;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.function.Consumer;
import java.util.function.Predicate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

class StreamingRpcClientTest {
    /**
     * Number of body reads; stays zero while nothing reads an arriving message.
     */
    private int deserialized;
    private final EnvelopeMapper mapper = new EnvelopeMapper() {
        @Override
        public <T> Envelope<T> deserialize(byte[] data, Class<T> bodyType) {
            deserialized++;
            return super.deserialize(data, bodyType);
        }
    };
    private final Connection connection = new Connection();
    /**
     * Client and router share one connection and mapper, so bytes fed through the connection's
     * receiver reach the client's pending requests and subscriptions.
     */
    private final StreamingRpcClient client = new StreamingRpcClient(connection, mapper, new MessageRouter(connection, mapper));
    private final List<Envelope<String>> received = new ArrayList<>();

    private static class Connection implements StreamTransport {
        private final List<byte[]> sent = new ArrayList<>();
        private Consumer<byte[]> receiver;
        /**
         * When true, send throws IllegalStateException before recording anything.
         */
        private boolean down;

        @Override
        public void setReceiver(Consumer<byte[]> receiver) {
            this.receiver = receiver;
        }

        @Override
        public void send(byte[] data) {
            if (down) {
                throw new IllegalStateException("closed");
            }
            sent.add(data);
        }
    }

    /**
     * Serializes an envelope and hands it to the registered receiver as if it had come from the
     * peer.
     */
    private void arrive(Header header, Object body) {
        connection.receiver.accept(mapper.serialize(new Envelope<>(header, body)));
    }

    @Test
    void replyWithTheRequestIdCompletesTheFuture() throws Exception {
        CompletableFuture<Envelope<Integer>> future = client.send(new Envelope<>(new Header("7", MessageType.CMD_REQUEST), "go"), Integer.class);
        assertEquals("go", mapper.deserialize(connection.sent.get(0), String.class).body());

        // A reply with another id leaves the future pending; only id 7 completes it, with body 2.
        arrive(new Header("8", MessageType.CMD_RESPONSE), 1);
        assertFalse(future.isDone());
        arrive(new Header("7", MessageType.CMD_RESPONSE), 2);
        assertEquals(2, future.get().body());
    }

    @Test
    void failedSendLeavesNoSubscriptionForTheReply() {
        connection.down = true;
        // The transport failure reaches the caller directly, not as a failed future.
        assertThrows(IllegalStateException.class, () -> client.send(new Envelope<>(new Header("7", MessageType.CMD_REQUEST), "go"), Integer.class));

        arrive(new Header("7", MessageType.CMD_RESPONSE), 2);
        // Zero reads show that no handler was still waiting for id 7 after the failed send.
        assertEquals(0, deserialized);
    }

    @Test
    void errorReplyCompletesTheFutureExceptionally() {
        CompletableFuture<Envelope<Integer>> future = client.send(new Envelope<>(new Header("7", MessageType.HTTP_REQUEST), "go"), Integer.class);

        // An ERROR header with the request id fails the future with an ErrorResult carrying the
        // header's text, here even for an HTTP request.
        arrive(new ErrorHeader("7", 5L, "refused", ErrorCode.INVALID_RESPONSE), null);
        ExecutionException error = assertThrows(ExecutionException.class, future::get);
        assertInstanceOf(ErrorResult.class, error.getCause());
        assertEquals("refused", ((ErrorResult) error.getCause()).getErrorText());
    }

    @Test
    void subscribeGetsPushedRequestsAndErrorsButNotResponses() {
        client.subscribe(received::add, String.class);

        arrive(new Header("1", MessageType.RPC_REQUEST), "push");
        arrive(new Header("2", MessageType.RPC_RESPONSE), "reply");
        arrive(new ErrorHeader("3", 5L, "failed", ErrorCode.INVALID_RESPONSE), null);

        // Two of the three arrivals are delivered: the pushed request and the error; the
        // RPC_RESPONSE is not passed to the subscriber.
        assertEquals(2, received.size());
        assertEquals("push", received.get(0).body());
        // The error's header is read back as ErrorHeader, so its text is kept.
        assertEquals("failed", ((ErrorHeader) received.get(1).header()).errorText());
    }

    @Test
    void subscribeMatchingDeliversUntilUnsubscribe() {
        // The same predicate object is later given to unsubscribe to end this subscription.
        Predicate<Header> commands = header -> header.type() == MessageType.CMD_REQUEST;
        client.subscribeMatching(commands, received::add, String.class);

        arrive(new Header("1", MessageType.CMD_REQUEST), "first");
        arrive(new Header("2", MessageType.HTTP_REQUEST), "other");
        client.unsubscribe(commands);
        arrive(new Header("3", MessageType.CMD_REQUEST), "after");

        // Only the first message counts: the HTTP_REQUEST fails the predicate, and the third
        // arrives after unsubscribe.
        assertEquals(1, received.size());
        assertEquals("first", received.get(0).body());
    }
}
