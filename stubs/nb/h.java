// Stand-in under the shrunken name nb.h for Flutter's DartMessenger with its shrunken members: l
// send (with an optional reply), g set a channel's handler, d make a background task queue.
// Plain: handlers by channel in a map; a message to a channel with no handler gets a null reply;
// task queues are not used (messages are handled on the sender's thread).
package nb;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class h {
    private final Map<String, wb.d_2> handlers = new HashMap<>();

    public t9.d_2 d(wb.m options) {
        return new t9.d_2() {
        };
    }

    public synchronized void g(String channel, wb.d_2 handler, t9.d_2 taskQueue) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    public void l(String channel, ByteBuffer message, wb.e callback) {
        wb.d_2 handler;
        synchronized (this) {
            handler = handlers.get(channel);
        }
        if (handler == null) {
            if (callback != null) {
                callback.reply(null);
            }
            return;
        }
        handler.onMessage(message, reply -> {
            if (callback != null) {
                callback.reply(reply);
            }
        });
    }
}
