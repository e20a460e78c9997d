// Stand-in for the Flutter engine's JNI bridge, which no registry serves: it writes the message to the log.
package io.flutter.embedding.engine;

import android.util.Log;

public class FlutterJNI {
   public static void a(String message) {
      Log.i("FlutterJNI", message);
   }
}
