/*
 * Fans out raw messages from a transport to registered subscribers. The constructor installs a
 * receiver on the transport, which parses each message's header through the mapper and passes the
 * unchanged bytes to every subscription whose predicate accepts that header. A message that no
 * subscription matches goes nowhere. Subscriptions sit in a concurrent queue, so they can be added
 * or removed while messages are being delivered.
 */
package com.ui.super_.dispatch;

import com.ui.messaging.EnvelopeMapper;
import com.ui.messaging.envelope.header.Header;
import com.ui.rpc.transport.Transport;

import java.util.Objects;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Consumer;
import java.util.function.Predicate;

public class MessageRouter {

	private final EnvelopeMapper mapper;
	private final Queue<Subscription> subscriptions = new ConcurrentLinkedQueue<>();

	public MessageRouter(Transport transport, EnvelopeMapper mapper) {
		this.mapper = mapper;
		transport.setReceiver(new Receiver());
	}

	public void subscribe(Predicate<Header> headerMatcher, Consumer<byte[]> envelopeConsumer) {
		subscriptions.add(new Subscription(headerMatcher, envelopeConsumer));
	}

	public void unsubscribe(Predicate<Header> headerMatcher) {
		// Removal compares matchers with equals, so the caller must pass the same predicate it
		// subscribed with, or an equal one; every subscription holding that matcher is dropped.
		subscriptions.removeIf(subscription -> Objects.equals(subscription.headerMatcher, headerMatcher));
	}

	// Hands each incoming message to every subscription whose matcher accepts its header.
	private class Receiver implements Consumer<byte[]> {

		@Override
		public void accept(byte[] data) {
			Header header = mapper.parse(data);
			subscriptions.stream().filter(subscription -> subscription.headerMatcher.test(header))
					.forEach(subscription -> subscription.consumer.accept(data));
		}
	}

	private static class Subscription {
		private final Predicate<Header> headerMatcher;
		private final Consumer<byte[]> consumer;

		public Subscription(Predicate<Header> headerMatcher, Consumer<byte[]> consumer) {
			this.headerMatcher = headerMatcher;
			this.consumer = consumer;
		}
	}
}
