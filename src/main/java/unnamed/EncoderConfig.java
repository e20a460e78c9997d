/*
 * Provides a shared singleton ValueEncoder whose encode call always throws. Loading the class also
 * builds six frozen single-entry annotation maps, each holding a ProtoField with field numbers 1
 * to 6 and default number encoding.
 */
package unnamed;

public final class EncoderConfig implements ValueEncoder {
   public static final EncoderConfig INSTANCE;

   // Encoding is not supported: every call ends in an exception.
   @Override
   public final void encode(Object value, Object context) {
      // A null value ends in a NullPointerException from throw null, but only once context has
      // been cast to EncodingContext; any other context type fails first with ClassCastException.
      if (value == null) {
         EncodingContext encodingContext = (EncodingContext)context;
         throw null;
      }

      // Every non-null value lands here.
      throw new ClassCastException();
   }

   static {
      INSTANCE = new EncoderConfig();
      PropertyMaps.freeze(AnnotationMaps.single(ProtoField.class, new ProtoFieldImpl(1, NumberEncoding.DEFAULT)));
      PropertyMaps.freeze(AnnotationMaps.single(ProtoField.class, new ProtoFieldImpl(2, NumberEncoding.DEFAULT)));
      PropertyMaps.freeze(AnnotationMaps.single(ProtoField.class, new ProtoFieldImpl(3, NumberEncoding.DEFAULT)));
      PropertyMaps.freeze(AnnotationMaps.single(ProtoField.class, new ProtoFieldImpl(4, NumberEncoding.DEFAULT)));
      PropertyMaps.freeze(AnnotationMaps.single(ProtoField.class, new ProtoFieldImpl(5, NumberEncoding.DEFAULT)));
      PropertyMaps.freeze(AnnotationMaps.single(ProtoField.class, new ProtoFieldImpl(6, NumberEncoding.DEFAULT)));
   }
}
