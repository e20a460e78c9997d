/*
 * A runtime annotation giving a tag and an integer encoding, DEFAULT unless set.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ProtoField {
   int tag();

   NumberEncoding intEncoding() default NumberEncoding.DEFAULT;
}
