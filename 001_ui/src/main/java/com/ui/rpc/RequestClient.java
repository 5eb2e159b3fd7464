package com.ui.rpc;

import com.ui.messaging.EnvelopeMapper;
import com.ui.messaging.envelope.Envelope;
import com.ui.messaging.envelope.header.Header;
import com.ui.messaging.envelope.header.error.ErrorHeader;
import com.ui.super_.protocol.ProtocolException;
import com.ui.super_.protocol.ResponseValidator;

import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

/**
 * An implementation returns a future holding the typed reply.
 */
public interface RequestClient {
    <I, O> CompletableFuture<Envelope<O>> send(Envelope<I> envelope, Class<O> responseType);

    /**
     * Checks the reply's header before its body is read, so that an ERROR reply leaves as the
     * ErrorResult that the validator throws whatever its body; a reply that does not pair becomes an
     * ErrorResult too.
     */
    default <O> Function<byte[], Envelope<O>> mapResponse(Header requestHeader, Class<O> responseType, EnvelopeMapper mapper) {
        return data -> {
            try {
                // Only the header is parsed here, so a body that does not fit responseType cannot
                // stop an ERROR reply from being reported.
                new ResponseValidator(requestHeader, mapper.parse(data)).validate();
            } catch (ProtocolException e) {
                // The request's id goes in; only the text and code reach ErrorResult.
                ErrorHeader errorHeader = e.buildErrorHeader(requestHeader.id());
                throw new ErrorResult(errorHeader.errorText(), errorHeader.errorCode());
            }
            // The bytes are parsed again in full, and only once the header has passed.
            return mapper.deserialize(data, responseType);
        };
    }
}
