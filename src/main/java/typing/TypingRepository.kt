/*
 * Typing state for agents, changed per agent id and observed as LiveData.
 */
package typing

import androidx.lifecycle.LiveData

internal interface TypingRepository {
    val observableState: LiveData<TypingState>
    fun addInsight(agentId: Long, insight: String)
    fun clearTyping(agentId: Long)
}
