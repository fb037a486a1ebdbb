/*
 * A closed set of agent states; a free-text status carries its own message.
 */
package app.chat.agent

sealed class AgentStatus {
    object Unknown : AgentStatus()
    object Available : AgentStatus()
    object Busy : AgentStatus()
    data class TextStatus(val message: String) : AgentStatus()

    companion object
}
