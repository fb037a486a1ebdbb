/*
 * Immutable agent row with a numeric id; AgentRepositoryImpl turns null text fields into empty
 * strings on load.
 */
package app.data.entity;

/**
 * A row of the agent table.
 */
public final class AgentEntity {
    public final long id;
    public final String name;
    public final String title;
    public final String photo;

    public AgentEntity(long id, String name, String title, String photo) {
        this.id = id;
        this.name = name;
        this.title = title;
        this.photo = photo;
    }
}
