/*
 * Implements ProtoField as a plain class that returns the tag and encoding given at construction;
 * annotationType reports ProtoField.class, so instances pass as that annotation.
 */
package unnamed;

import java.lang.annotation.Annotation;

public final class ProtoFieldImpl implements ProtoField {
   private final int tag;
   private final NumberEncoding encoding;

   public ProtoFieldImpl(int tag, NumberEncoding encoding) {
      this.tag = tag;
      this.encoding = encoding;
   }

   @Override
   public int tag() {
      return this.tag;
   }

   @Override
   public NumberEncoding intEncoding() {
      return this.encoding;
   }

   @Override
   public Class<? extends Annotation> annotationType() {
      return ProtoField.class;
   }
}
