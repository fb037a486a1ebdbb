/*
 * Holds one chat agent's identity, status and profile details, keyed by id.
 */
package app.chat.agent

data class Agent(
    val id: String,
    val status: AgentStatus = AgentStatus.Unknown,
    val name: String = "",
    val title: String = "",
    val photo: String = "",
    val hasOnlineInChat: Boolean = false
)
