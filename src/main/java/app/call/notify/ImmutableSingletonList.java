package app.call.notify;

import java.util.Objects;

import checks.Preconditions;

/**
 * Immutable list backed by the first {@code length} slots of an array.
 *
 * @param <E> the type of element stored in this list
 */
public final class ImmutableSingletonList<E> extends ImmutableList<E> {

   /**
    * Shared empty instance; length 0 means no slot is ever read.
    */
   public static final ImmutableSingletonList<Object> EMPTY = new ImmutableSingletonList(new Object[0], 0);

   /** The elements in this list. */
   public final transient Object[] elements;
   public final transient int length;

   /**
    * length must not exceed elements.length, and slots below length must be non-null, or get
    * throws.
    */
   public ImmutableSingletonList(Object[] elements, int length) {
      this.elements = elements;
      this.length = length;
   }

   @Override
   public final int copyInto(Object[] dst) {
      Object[] src = this.elements;
      int len = this.length;
      // Copies only slots 0 to length-1; dst must hold at least length elements.
      System.arraycopy(src, 0, dst, 0, len);
      return len;
   }

   @Override
   public final int elementCount() {
      return this.length;
   }

   @Override
   public final int startIndex() {
      return 0;
   }

   @Override
   public final Object[] backingArray() {
     return this.elements;
   }

   @Override
   @SuppressWarnings("unchecked")
   public final E get(int index) {
      Preconditions.checkElementIndex(index, this.length);
      // A null slot below length throws NullPointerException instead of returning null.
      Object obj = Objects.requireNonNull(this.elements[index]);
      return (E)obj;
   }

   @Override
   public final int size() {
      return this.length;
   }
}
