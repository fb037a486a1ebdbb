/*
 * Immutable agent snapshot that the repository functions read and return.
 */
package app.chat.agents

import app.chat.agent.Agent

internal data class AgentState(
    val hasOnlineAgentsInChat: Boolean = false,
    val agents: List<Agent> = emptyList(),
)
