/*
 * Contract for agent lookup and change: each change takes an agent id plus a data string, and
 * reload refreshes everything.
 */
package app.chat.agents

import androidx.lifecycle.LiveData
import app.chat.agent.Agent

internal interface AgentRepository {
    val observableState: LiveData<AgentState>
    fun getAgent(id: String): Agent?
    fun addAgent(id: String, data: String)
    fun removeAgent(id: String, data: String)
    fun updateAgent(id: String, data: String)
    fun updatePhoto(id: String, data: String)
    fun reload()
}
