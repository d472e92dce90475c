/*
 * Reads an artist's uri and name from a JSON object into an Item whose type code is 1, with no
 * other fields.
 */
package se.fenteren.remotedy.player.model;

import org.json.JSONObject;

import se.fenteren.remotedy.player.JsonHelper;

public final class Artist extends Item {

    public static Artist fromJson(JSONObject result) {
        Artist that = new Artist();
        that.setUri(JsonHelper.getString(result, "uri"));
        that.setName(JsonHelper.getString(result, "name"));
        return that;
    }

    @Override
    public final int getType() { return 1; }

    @Override
    public final String toString() {
        return "Artist{ uri=" + getUri() + ", name=" + getName() + " }";
    }
}
