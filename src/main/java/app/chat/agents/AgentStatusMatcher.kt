/*
 * Returns true when the stored agent's title differs from status, including when no agent has that
 * id.
 */
package app.chat.agents

internal class AgentStatusMatcher(
    private val repository: AgentRepositoryImpl,
    private val agentId: String, private val status: String
): Function1<AgentState, Boolean> {
    override fun invoke(state: AgentState): Boolean {
        return repository.agentsById[agentId]?.title != status
    }
}
