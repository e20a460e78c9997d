/*
 * Builds a one-entry map from an annotation class to an annotation, using the immutable map that
 * Collections.singletonMap returns.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.Map;

public final class AnnotationMaps {
   private AnnotationMaps() {
   }

   public static Map<Class<? extends Annotation>, Annotation> single(Class<? extends Annotation> annotationClass, Annotation annotation) {
      return Collections.singletonMap(annotationClass, annotation);
   }
}
