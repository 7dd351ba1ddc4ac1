/*
 * Holds a pack's tag strings and sticker entries, either passed in directly or parsed from a JSON
 * object by reading its "tags" and "stickers" arrays in full.
 */
package com.pelsavik.topstickers.model.apiDTO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackContentOutput {

    private ArrayList<WebStickerOutput> stickers;
    private ArrayList<String> tags;

    public PackContentOutput(ArrayList<WebStickerOutput> stickers, ArrayList<String> tags) {
        this.stickers = stickers;
        this.tags = tags;
    }

    public PackContentOutput(JSONObject packContentJSON) throws JSONException {
        JSONArray tagArray = packContentJSON.getJSONArray("tags");
        this.tags = new ArrayList<>();
        for(int i = 0; i < tagArray.length(); i++) {
            tags.add(tagArray.getString(i));
        }

        JSONArray stickersArray = packContentJSON.getJSONArray("stickers");
        this.stickers = new ArrayList<>();
        for(int j = 0; j < stickersArray.length(); j++) {
            // Each sticker's position is its index in the "stickers" array, so the JSON order
            // decides the positions; a missing key or a wrong element type throws JSONException.
            stickers.add(new WebStickerOutput(stickersArray.getJSONObject(j), j));
        }
    }

    public ArrayList<WebStickerOutput> getStickers() {
        return stickers;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

}
