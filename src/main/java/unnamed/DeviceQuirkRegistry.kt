package unnamed

/** The quirks of the device this runs on; none unless set. */
object DeviceQuirkRegistry {
    @JvmStatic
    @Volatile
    var quirks = QuirkSet(emptyList())
}
