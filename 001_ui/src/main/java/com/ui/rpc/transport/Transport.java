/*
 * Registers the consumer that gets the raw bytes of incoming messages.
 */
package com.ui.rpc.transport;

import java.util.function.Consumer;

public interface Transport {
    void setReceiver(Consumer<byte[]> receiver);
}
