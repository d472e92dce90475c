package se.fenteren.remotedy.player.model;

public abstract class Item {
    private String uri;
    private String name;

    // Numeric kind of the item, tells the subclasses apart
    public abstract int getType();

    public final void setUri(String uri) {
        this.uri = uri;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getUri() {
        return uri;
    }
    /**
     * Unlike the other accessors, getName is not final, so subclasses may override it.
     */
    public String getName() { return name; }
}
