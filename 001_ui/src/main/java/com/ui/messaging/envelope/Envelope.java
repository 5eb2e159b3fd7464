/*
 * Immutable pair of a header and a typed body.
 */
package com.ui.messaging.envelope;

import com.ui.messaging.envelope.header.Header;

public record Envelope<T>(Header header, T body) {
}
