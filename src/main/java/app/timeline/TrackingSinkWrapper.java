package app.timeline;

import java.nio.ByteBuffer;
import java.util.LinkedHashSet;

import media.Flags;
import media.Sample;
import media.Track;
import metadata.Marker;
import sink.BufferInfo;
import sink.FrameSink;
import sink.Sink;
import sink.SinkHelper;

/**
 * Decorating sink that forwards samples to a delegate and holds supported markers back until it is
 * closed.
 */
public final class TrackingSinkWrapper implements FrameSink {

  public final Sink delegate;
  /**
   * Insertion-ordered set: equal markers are held once and replayed in arrival order.
   */
  public final LinkedHashSet<Track.Item> pendingItems;

  public TrackingSinkWrapper(Sink delegate) {
    this.delegate = delegate;
    pendingItems = new LinkedHashSet();
  }

  @Override
  public void onFrame(int slot, ByteBuffer buffer, BufferInfo info) {
    // Frames are never held back; only markers are.
    delegate.onFrame(slot, buffer, info);
  }

  @Override
  public void submitItem(Track.Item item) {
    // Supported markers are passed to the delegate on close; other items are not forwarded.
    if (item instanceof Marker && SinkHelper.isRetainable(item)) {
      pendingItems.add(item);
    }
  }

  @Override
  public void close() {
    // Held markers reach the delegate before it is closed, never after.
    for (Track.Item item : pendingItems) {
      delegate.submitItem(item);
    }
    delegate.close();
  }

  @Override
  public int enqueue(Sample sample) {
    Sink del = delegate;
    int result = del.enqueue(sample);
    // An end-of-stream marker goes straight to the delegate after the sample, bypassing the held
    // set.
    if (Flags.isEndOfStream(sample.flags)) {
      del.submitItem(new Marker(sample.timestampUs));
    }
    return result;
  }
}
