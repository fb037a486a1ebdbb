/*
 * Tracks which agents are typing. Each insight is stored under its agent, published as the state's
 * agent list, and dropped about five seconds later unless it is refreshed. Every change runs on
 * the repository thread.
 */
package typing

import app.schedulers.Schedulers
import app.sdk.domain.StateRepository
import app.timer.LiveStateSource
import javax.inject.Inject

internal class TypingRepositoryImpl @Inject constructor(
    schedulers: Schedulers
) : StateRepository<TypingState>(schedulers, "Typing", TypingState()), TypingRepository {

    /**
     * Keyed by agent id, so a newer insight replaces that agent's previous one.
     */
    val insights: MutableMap<Long, TypingInfo> = HashMap()

    override val observableState: LiveStateSource<TypingState> get() = stateSource

    override fun addInsight(agentId: Long, insight: String) {
        updateStateInRepositoryThread {
            updateState { state ->
                insights[agentId] = TypingInfo(agentId, System.currentTimeMillis(), insight)
                // The whole map is republished on each change, in HashMap order rather than by
                // time.
                state.withAgents(insights.map { it.value })
            }
            afterUpdate {
                // Drop the insight later unless it has been refreshed in the meantime
                updateStateInRepositoryThread(5000) {
                    // Each insight schedules its own check. With a 5000 ms delay and a 4900 ms
                    // threshold, an entry refreshed in the meantime is still fresh and survives
                    // until its own timer.
                    updateState { state ->
                        insights[agentId]
                            ?.let { insight ->
                                if (System.currentTimeMillis() - insight.timestamp > 4900) {
                                    // Example: an insight at 0 ms is refreshed at 3000 ms; the
                                    // check at 5000 ms sees age 2000 and keeps it, and the check
                                    // at 8000 ms sees age 5000 and removes it.
                                    insights.remove(agentId)
                                }
                            }

                        state.withAgents(insights.map { it.value })
                    }
                }
            }
        }
    }

    override fun clearTyping(agentId: Long) {
        updateStateInRepositoryThread {
            updateState { state ->
                insights.remove(agentId)
                state.withAgents(insights.map { it.value })
            }
        }
    }
}
