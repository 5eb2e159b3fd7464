/*
 * Runs the messaging pieces end to end without a network. A RequestSender works over a blocking
 * lambda, and a StreamingRpcClient with one subscriber works over a loopback stream transport. A
 * sanitizer then masks one line of text. The loopback peer turns each request into its paired
 * response by swapping REQUEST for RESPONSE in the type name and upper-casing the body.
 */
import com.ui.messaging.EnvelopeMapper;
import com.ui.messaging.envelope.Envelope;
import com.ui.messaging.envelope.header.Header;
import com.ui.messaging.envelope.header.MessageType;
import com.ui.rpc.RequestSender;
import com.ui.rpc.StreamingRpcClient;
import com.ui.rpc.transport.StreamTransport;
import com.ui.sanitize.MessageSanitizer;
import com.ui.super_.dispatch.MessageRouter;

import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;

public class Example {
    static final EnvelopeMapper mapper = new EnvelopeMapper();

    /**
     * Stands in for the remote peer: answers each request with its id, the paired response type
     * and the request's body in upper case, and can push a message of its own.
     */
    static class LoopbackPeer implements StreamTransport {
        private Consumer<byte[]> receiver;

        static byte[] answer(byte[] request) {
            Envelope<String> envelope = mapper.deserialize(request, String.class);
            // For example, RPC_REQUEST becomes RPC_RESPONSE, while a name without REQUEST, such as
            // ERROR, stays as it is.
            MessageType type = MessageType.valueOf(envelope.header().type().name().replace("REQUEST", "RESPONSE"));
            return mapper.serialize(new Envelope<>(new Header(envelope.header().id(), type), envelope.body().toUpperCase()));
        }

        @Override
        public void setReceiver(Consumer<byte[]> receiver) {
            this.receiver = receiver;
        }

        @Override
        public void send(byte[] data) {
            // The reply goes to the receiver inside send, before send returns.
            receiver.accept(answer(data));
        }

        void push(Envelope<String> envelope) {
            receiver.accept(mapper.serialize(envelope));
        }
    }

    public static void main(String[] args) throws Exception {
        RequestSender sender = new RequestSender(data -> Optional.of(LoopbackPeer.answer(data)), mapper);
        // An HTTP_REQUEST with body "hello" comes back as an HTTP_RESPONSE with body "HELLO".
        Envelope<String> reply = sender.send(new Envelope<>(new Header("1", MessageType.HTTP_REQUEST), "hello"), String.class).get();
        System.out.println("RequestSender reply: " + reply.header().type() + " " + reply.body());

        LoopbackPeer peer = new LoopbackPeer();
        StreamingRpcClient client = new StreamingRpcClient(peer, mapper, new MessageRouter(peer, mapper));
        client.subscribe(pushed -> System.out.println("Pushed to subscriber: " + pushed.header().type() + " " + pushed.body()), String.class);
        reply = client.send(new Envelope<>(new Header("2", MessageType.RPC_REQUEST), "stream me"), String.class).get();
        System.out.println("StreamingRpcClient reply: " + reply.header().type() + " " + reply.body());
        // A pushed request with an id that no request is waiting for goes to the subscriber.
        peer.push(new Envelope<>(new Header("3", MessageType.CMD_REQUEST), "refresh"));

        MessageSanitizer sanitizer = new MessageSanitizer(() -> Set.of("Alice"));
        // The email and the card number are masked as static forms, and the keyword as a dynamic
        // one.
        System.out.println(sanitizer.sanitize("Alice <alice@example.com> paid with 1234-5678-9012-3456"));
    }
}
