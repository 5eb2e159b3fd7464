/*
 * Sends envelopes over a stream transport and gets replies by subscribing to a shared message
 * router instead of reading them from the send call. For request-type messages, send first
 * registers a one-shot subscription matched on the request id, and the returned future completes
 * once a message with that id is routed. Other subscriptions deserialize each matching message
 * into the given body type and pass it to a consumer. Removal hands the router the same predicate
 * object that was subscribed.
 */
package com.ui.rpc;

import com.ui.messaging.EnvelopeMapper;
import com.ui.messaging.envelope.Envelope;
import com.ui.messaging.envelope.header.Header;
import com.ui.super_.dispatch.MessageRouter;
import com.ui.super_.protocol.ExchangeMode;
import com.ui.rpc.transport.StreamTransport;

import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.Predicate;

public class StreamingRpcClient implements StreamingClient {

    private final StreamTransport transport;
    private final EnvelopeMapper mapper;
    private final MessageRouter observer;

    public StreamingRpcClient(StreamTransport transport, EnvelopeMapper mapper, MessageRouter ucpObserver) {
        this.transport = transport;
        this.mapper = mapper;
        this.observer = ucpObserver;
    }

    @Override
    public <I, O> CompletableFuture<Envelope<O>> send(Envelope<I> envelope, Class<O> responseType) {
        byte[] data = mapper.serialize(envelope);
        Header header = envelope.header();
        // Subscribe for the response before sending so it cannot be missed.
        CompletableFuture<Envelope<O>> future = ExchangeMode.hasRequestType(header.type()) ? awaitResponse(header, responseType) : null;
        try {
            transport.send(data);
        } catch (RuntimeException e) {
            // Completing the future drops its subscription; the caller still gets the failure.
            if (future != null) {
                future.completeExceptionally(e);
            }
            throw e;
        }
        // Non-request messages return null, not a completed future.
        return future;
    }

    @Override
    public <T> void subscribe(Consumer<Envelope<T>> envelopeConsumer, Class<T> bodyType) {
        // Default filter passes only messages whose type ExchangeMode.hasNoPairForResponse
        // accepts, leaving id-matched replies to awaitResponse.
        subscribeMatching(replyMatcher(), envelopeConsumer, bodyType);
    }

    @Override
    public <T> void subscribeMatching(Predicate<Header> headerMatcher, Consumer<Envelope<T>> envelopeConsumer, Class<T> bodyType) {
        // Deserialization runs inside the router callback, so any exception from deserialize or
        // the consumer is thrown into the router.
        observer.subscribe(headerMatcher, data -> envelopeConsumer.accept(mapper.deserialize(data, bodyType)));
    }

    @Override
    public void unsubscribe(Predicate<Header> headerMatcher) {
        observer.unsubscribe(headerMatcher);
    }


    private <O> CompletableFuture<Envelope<O>> awaitResponse(Header requestHeader, Class<O> bodyType) {
        CompletableFuture<byte[]> responseFuture = new CompletableFuture<>();
        String requestId = requestHeader.id();
        // A null request id would throw here when the router tests a header, since equals is
        // called on it.
        Predicate<Header> headerIdMatcher = (responseHeader) -> requestId.equals(responseHeader.id());

        // complete only takes effect once; later messages with the same id are ignored until the
        // unsubscribe below runs.
        observer.subscribe(headerIdMatcher, responseFuture::complete);

        // Unsubscribe runs whether mapping succeeds or throws, or the future is completed from outside.
        CompletableFuture<Envelope<O>> response = responseFuture
                .thenApply(mapResponse(requestHeader, bodyType, mapper));
        response.whenComplete((data, throwable) -> observer.unsubscribe(headerIdMatcher));
        return response;
    }

    /**
     * A new predicate is built on each call.
     */
    private Predicate<Header> replyMatcher() {
        return (header) -> ExchangeMode.hasNoPairForResponse(header.type());
    }
}
