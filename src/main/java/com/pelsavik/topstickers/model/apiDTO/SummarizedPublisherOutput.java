/*
 * Holds a publisher's numeric id and display name, either passed in or read from a JSON object's
 * "id" and "nome" keys; a missing key throws JSONException.
 */
package com.pelsavik.topstickers.model.apiDTO;

import org.json.JSONException;
import org.json.JSONObject;

public class SummarizedPublisherOutput {

    private int id;
    private String name;

    public SummarizedPublisherOutput(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public SummarizedPublisherOutput(JSONObject publisherJSON) throws JSONException {
        this.id = publisherJSON.getInt("id");
        this.name = publisherJSON.getString("nome");
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
