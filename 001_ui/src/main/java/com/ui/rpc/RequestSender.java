/*
 * Sends an envelope over a blocking transport and wraps any reply as an already completed future.
 * The envelope is serialized and sent, and the optional reply bytes are mapped against the request
 * header into an envelope of the response type.
 */
package com.ui.rpc;

import com.ui.messaging.EnvelopeMapper;
import com.ui.messaging.envelope.Envelope;
import com.ui.messaging.envelope.header.Header;
import com.ui.super_.protocol.ExchangeMode;
import com.ui.rpc.transport.BlockingTransport;

import java.util.Optional;
import java.util.concurrent.CompletableFuture;

public class RequestSender implements RequestClient {
    private final BlockingTransport transport;
    private final EnvelopeMapper mapper;

    public RequestSender(BlockingTransport transport, EnvelopeMapper mapper) {
        this.transport = transport;
        this.mapper = mapper;
    }

    @Override
    public <I, O> CompletableFuture<Envelope<O>> send(Envelope<I> envelope, Class<O> responseType) {
        byte[] data = mapper.serialize(envelope);
        // The reply is known before send returns, so any exception from mapResponse propagates
        // straight out of send rather than completing a future.
        Optional<byte[]> response = transport.send(data);
        Header requestHeader = envelope.header();
        // A missing response is an error only for request-type messages; otherwise null is returned.
        return response.map(mapResponse(requestHeader, responseType, mapper)).map(CompletableFuture::completedFuture).orElseGet(() -> {
            if (ExchangeMode.hasRequestType(envelope.header().type())) {
                throw new MissingResponseException(requestHeader.id());
            }

            // One-way messages yield null instead of a future, so callers must check for null.
            return null;
        });
    }
}
