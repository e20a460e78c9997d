// Stand-in for the camera library's IncorrectJpegMetadataQuirk, a device quirk that the capture node looks up by class.
package androidx.camera.core.internal.compat.quirk;

public class IncorrectJpegMetadataQuirk {
}
