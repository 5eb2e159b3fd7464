/*
 * Adds subscriptions to request sending: callers register consumers of typed envelopes, optionally
 * filtered by a header predicate, and remove them by passing that predicate back.
 */
package com.ui.rpc;

import com.ui.messaging.envelope.Envelope;
import com.ui.messaging.envelope.header.Header;

import java.util.function.Consumer;
import java.util.function.Predicate;

public interface StreamingClient extends RequestClient {
    <T> void subscribe(Consumer<Envelope<T>> envelopeConsumer, Class<T> bodyType);

    <T> void subscribeMatching(Predicate<Header> headerMatcher,
            Consumer<Envelope<T>> envelopeConsumer, Class<T> bodyType);

    void unsubscribe(Predicate<Header> headerMatcher);
}
