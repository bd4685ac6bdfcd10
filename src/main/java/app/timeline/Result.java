package app.timeline;

/** The outcome of transcoding one source: Success, Error or NotNeeded. */
public abstract class Result {
}
