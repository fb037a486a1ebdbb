/*
 * Holds one agent's typing entry: its id, a timestamp and insight text.
 */
package typing

internal data class TypingInfo(
    val agentId: Long,
    val timestamp: Long,
    val insight: String
)
