/*
 * Sets an agent's title to the given status, creating the agent if its id is unknown, then stores
 * and publishes it.
 */
package app.chat.agents

import app.chat.agent.Agent

internal class AgentStatusUpdater(
    private val repository: AgentRepositoryImpl,
    private val agentId: String, private val status: String
) : Function1<AgentState, AgentState> {
    override fun invoke(state: AgentState): AgentState {
        (repository.agentsById[agentId]?.copy(title = status)
            ?: Agent(id = agentId, title = status)).also {
            repository.putAgent(it)
            repository.publishAgent(it)
        }
        // Rebuilt from the whole repository map, so the list holds every stored agent, not only
        // those in state.agents.
        return state.copy(agents = repository.agentsById.map { it.value })
    }
}
