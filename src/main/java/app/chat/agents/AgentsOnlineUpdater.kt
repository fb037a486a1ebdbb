/*
 * Posts whether any agent in the state is Available; an empty agent list posts false.
 */
package app.chat.agents

import app.chat.agent.AgentStatus

internal class AgentsOnlineUpdater(
    private val repository: AgentRepositoryImpl
): Function1<AgentState, Unit> {
    override fun invoke(state: AgentState) {
        repository.hasAvailableAgents.postValue(
            state.agents.any { agent -> agent.status is AgentStatus.Available })
    }
}
