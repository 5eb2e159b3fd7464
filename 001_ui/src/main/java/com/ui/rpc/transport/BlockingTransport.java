package com.ui.rpc.transport;

import java.util.Optional;

/**
 * Sends and waits for the reply, which is empty when none comes.
 */
public interface BlockingTransport {
    /**
     * For a request, an empty result makes RequestSender throw MissingResponseException.
     */
    Optional<byte[]> send(byte[] data);
}
