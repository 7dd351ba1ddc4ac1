/*
 * Declares conversion of an object into an org.json JSONObject.
 */
package parsing;

import org.json.JSONObject;

public interface JsonSerializable {
    JSONObject toJson();
}
