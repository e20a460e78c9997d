/*
 * A LOCALE span from start until end that carries a language tag.
 */
package unnamed

class LocaleSpanInfo(start: Int, end: Int, val languageTag: String) : TextSpanInfo(Kind.LOCALE, start, end)
