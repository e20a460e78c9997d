/*
 * Carries what a capture node takes in: its size, input format and output formats, two listener
 * slots fixed at construction, and three surfaces.
 */
package unnamed;

import android.util.Size;
import java.util.List;

public final class CaptureInputEdge {
   public final Size size;
   public final int inputFormat;
   public final List<Integer> outputFormats;
   public final boolean z;
   public final ListenerSlot primaryListener;
   public final ListenerSlot secondaryListener;
   /**
    * The surfaces are mutable public fields and stay null until assigned.
    */
   public SizedSurface surface;
   public SizedSurface secondarySurface;
   public SizedSurface extraSurface;

   public CaptureInputEdge(Size size, int inputFormat, List<Integer> outputFormats, boolean z,
         ListenerSlot primaryListener, ListenerSlot secondaryListener) {
      this.size = size;
      this.inputFormat = inputFormat;
      this.outputFormats = outputFormats;
      this.z = z;
      this.primaryListener = primaryListener;
      this.secondaryListener = secondaryListener;
   }
}
