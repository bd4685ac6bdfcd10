package app.media.thumbnail;

import p2.f_2;

/** Thumbnail buffer for decoding. */
public final class ThumbnailBuffer extends f_2 {
  /**
   * Public and mutable; nothing in this class sets it.
   */
  public long timestampUs;

  public ThumbnailBuffer(int bufferReplacementMode) {
    // The mode goes to the base buffer unchanged.
    super(bufferReplacementMode);
  }
}
