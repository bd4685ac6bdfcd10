// Stand-in for media3's Muxer under another name its callers use: the FrameSink stand-in.
package sink;

public interface Sink extends FrameSink {
}
