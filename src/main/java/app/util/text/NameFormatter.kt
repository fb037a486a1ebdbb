/*
 * Shortens names for display by splitting on single spaces; a name with no space comes back whole.
 */
package app.util.text

object NameFormatter {
    /**
     * The first word of a name, e.g. "Anna Smith" gives "Anna".
     */
    fun shortName(name: String) = name.split(" ").first()
}
