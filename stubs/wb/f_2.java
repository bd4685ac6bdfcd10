// Stand-in under the shrunken name wb.f_2 for Flutter's BinaryMessenger with its shrunken members:
// f send, l send with a reply callback, g and m set a channel's handler (with and without a task
// queue), d make a background task queue. BinaryMessenger's own send and setMessageHandler hand on
// to l and m.
package wb;

import java.nio.ByteBuffer;

import io.flutter.plugin.common.BinaryMessenger;

public interface f_2 extends BinaryMessenger {
    @Override
    default void send(String channel, ByteBuffer message, BinaryMessenger.BinaryReply callback) {
        l(channel, message, callback == null ? null : callback::reply);
    }

    @Override
    default void setMessageHandler(String channel, BinaryMessenger.BinaryMessageHandler handler) {
        m(channel, handler == null ? null : handler::onMessage);
    }

    void f(String channel, ByteBuffer message);

    void l(String channel, ByteBuffer message, e callback);

    void g(String channel, d_2 handler, t9.d_2 taskQueue);

    void m(String channel, d_2 handler);

    t9.d_2 d(m options);
}
