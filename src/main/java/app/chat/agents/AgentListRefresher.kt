/*
 * Clears hasOnlineInChat on each agent and stores those copies, then marks every stored agent
 * Busy; the result always reports online agents.
 */
package app.chat.agents

import app.chat.agent.AgentStatus

internal class AgentListRefresher(
    private val repository: AgentRepositoryImpl
) : Function1<AgentState, AgentState> {
    override fun invoke(state: AgentState): AgentState {
        val newAgents = state.agents.map { it.copy(hasOnlineInChat = false) }
        newAgents.forEach { repository.putAgent(it) }
        // This runs after the puts above, so stored agents end up Busy while the returned list
        // keeps their earlier statuses.
        repository.agentsById.forEach { repository.putAgent(it.value.copy(status = AgentStatus.Busy)) }
        return AgentState(hasOnlineAgentsInChat = true, agents = newAgents)
    }
}
