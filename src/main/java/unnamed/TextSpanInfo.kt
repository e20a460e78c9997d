package unnamed

/** A span over start until end of a text; the kind tells what it marks. */
open class TextSpanInfo(val kind: Kind, val start: Int, val end: Int) {
    enum class Kind { SPELL_OUT, LOCALE }
}
