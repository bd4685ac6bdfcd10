package app.media;

/** A mask outline: an Oval, or Ops (path segments). */
public abstract class ValueObject {
}
