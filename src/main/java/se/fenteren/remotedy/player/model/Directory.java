/*
 * Builds a browse directory entry from JSON and derives its backend name from the uri prefix.
 * Instances come only from fromJson, and getType reports code 2.
 */
package se.fenteren.remotedy.player.model;

import org.json.JSONObject;

import se.fenteren.remotedy.player.JsonHelper;

public final class Directory extends Item {

    private String backend;

    /**
     * Private so that fromJson is the only way to create one.
     */
    private Directory() {}

    public static Directory fromJson(JSONObject result) {
        Directory that = new Directory();
        that.setUri(JsonHelper.getString(result, "uri"));
        that.setName(JsonHelper.getString(result, "name"));

        // Set the backend name
        if (that.getUri() != null) {
            String uri = that.getUri();
            try {
                that.backend = uri.substring(0, uri.indexOf(':'));
            } catch (Exception e) {
            }
        }

        return that;
    }

    @Override
    public final int getType() { return 2; }

    public final String getBackend() { return backend; }

    @Override
    public final String toString() {
        return "Directory{ backend=" + backend + ", uri=" + getUri()
            + ", name=" + getName() + " }";
    }
}
