package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class PropertyMaps {
   private PropertyMaps() {
   }

   // An unmodifiable copy of the map.
   public static <K, V> Map<K, V> freeze(Map<K, V> map) {
      return Collections.unmodifiableMap(new HashMap<>(map));
   }
}
