/*
 * Declares the operations to read all, insert and update stored agent entities.
 */
package app.data.agent;

import app.data.entity.AgentEntity;

import java.util.List;

public interface AgentDao {
    List<AgentEntity> getAll();
    void insert(AgentEntity agent);
    void update(AgentEntity agent);
}
