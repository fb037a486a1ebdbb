/*
 * Keeps chat agents in a concurrent map keyed by id, mirrored to the agent table and loaded from
 * it once at construction. addAgent, removeAgent and updatePhoto go through change, which
 * transforms one agent on the repository thread, saves and publishes it, and rebuilds the agents
 * list in AgentState. updateAgent and reload hand the work to matcher, updater and refresher
 * objects instead. Every write ends with AgentsOnlineUpdater.
 */
package app.chat.agents

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.chat.agent.Agent
import app.chat.agent.AgentStatus
import app.data.entity.AgentEntity
import app.livedata.LiveDataCache
import app.schedulers.Schedulers
import app.sdk.domain.StateRepository
import com.fensanix.sdk.db.SdkDb
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject

/**
 * Agents by id; their name, title and photo are kept in the database, read back at start.
 */
internal class AgentRepositoryImpl @Inject constructor(
    schedulers: Schedulers,
    database: SdkDb
) : StateRepository<AgentState>(schedulers, "Agents", AgentState()), AgentRepository {

    private val agentDao = database.agentDao()

    private val agentCache = LiveDataCache<String, Agent>()

    /**
     * A concurrent map, because getAgent reads it directly on the caller's thread while changes
     * write it on the repository thread.
     */
    val agentsById: MutableMap<String, Agent> = ConcurrentHashMap()

    val hasAvailableAgents = MutableLiveData<Boolean>()

    init {
        updateStateInRepositoryThread {
            agentDao.getAll().forEach {
                agentsById[it.id.toString()] =
                    Agent(it.id.toString(), name = it.name.orEmpty(), title = it.title.orEmpty(), photo = it.photo.orEmpty())
            }
        }
    }

    override val observableState: LiveData<AgentState>
        get() = stateSource

    override fun getAgent(id: String): Agent? = agentsById[id]

    fun putAgent(agent: Agent) {
        agentsById[agent.id] = agent
        // Only numeric ids are persisted: an id of "42" becomes row 42, while an id that fails
        // toLongOrNull stays in memory only and is not among the rows loaded at start.
        agent.id.toLongOrNull()?.let {
            val entity = AgentEntity(it, agent.name, agent.title, agent.photo)
            agentDao.insert(entity)
            agentDao.update(entity)
        }
    }

    fun publishAgent(agent: Agent) = agentCache.publish(agent.id, agent)

    // The agent has joined the chat under this name
    override fun addAgent(id: String, data: String) = change(id) {
        it.copy(name = data, status = AgentStatus.Available, hasOnlineInChat = true)
    }

    // The agent has left the chat; it stays known for its earlier messages
    override fun removeAgent(id: String, data: String) = change(id) {
        it.copy(status = AgentStatus.Busy, hasOnlineInChat = false)
    }

    override fun updateAgent(id: String, data: String) = updateStateInRepositoryThread {
        waitUntil(AgentStatusMatcher(this@AgentRepositoryImpl, id, data))
        update(AgentStatusUpdater(this@AgentRepositoryImpl, id, data))
        afterUpdate(AgentsOnlineUpdater(this@AgentRepositoryImpl))
    }

    override fun updatePhoto(id: String, data: String) = change(id) { it.copy(photo = data) }

    override fun reload() = updateStateInRepositoryThread {
        update(AgentListRefresher(this@AgentRepositoryImpl))
        afterUpdate(AgentsOnlineUpdater(this@AgentRepositoryImpl))
    }

    private fun change(id: String, transform: (Agent) -> Agent) = updateStateInRepositoryThread {
        // An unknown id starts from Agent(id), so updatePhoto for a new id creates that agent.
        update { state ->
            transform(agentsById[id] ?: Agent(id)).also {
                putAgent(it)
                publishAgent(it)
            }
            // The list follows ConcurrentHashMap iteration order, which is unspecified, so it is
            // sorted neither by join time nor by id.
            state.copy(agents = agentsById.map { it.value })
        }
        afterUpdate(AgentsOnlineUpdater(this@AgentRepositoryImpl))
    }
}
