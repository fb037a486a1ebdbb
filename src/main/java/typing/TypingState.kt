/*
 * Wraps an immutable list of typing entries, empty by default; withAgents swaps in a whole new
 * list.
 */
package typing

import java.util.Collections

internal data class TypingState(
    val agents: List<TypingInfo> = Collections.emptyList()
) {
    fun withAgents(agents: List<TypingInfo>): TypingState = TypingState(agents)
}
