/*
 * Holds a pack summary with its nested publisher, tags and stickers, either parsed from JSON or
 * built from values. toWebPackOutput flattens it into the parcelable WebPackOutput, keeping the
 * pack and publisher fields and leaving the tags and stickers behind.
 */
package com.pelsavik.topstickers.model.apiDTO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SummarizedWebPackOutput {

    private int id;
    private String name;

    private boolean isPremium;

    private String hash;
    private String trayUrl;

    private SummarizedPublisherOutput publisher;
    private ArrayList<String> tags;

    private ArrayList<WebStickerOutput> stickers;


    public SummarizedWebPackOutput(int id, String name, boolean isPremium, String hash, String trayUrl, SummarizedPublisherOutput publisher, ArrayList<String> tags, ArrayList<WebStickerOutput> stickers) {
        this.id = id;
        this.name = name;

        this.isPremium = isPremium;

        this.hash = hash;
        this.trayUrl = trayUrl;

        this.publisher = publisher;
        this.tags = tags;

        this.stickers = stickers;
    }

    public SummarizedWebPackOutput(JSONObject packJSON) throws JSONException {

        this.id = packJSON.getInt("id");
        this.name = packJSON.getString("nome");

        this.isPremium = packJSON.getBoolean("premium");

        this.hash = packJSON.getString("hash");
        // The tray path comes from "capaURL", a different key from the "urlCapa" read by
        // WebPackOutput's JSON constructor, so the two constructors parse differently shaped
        // objects.
        this.trayUrl = packJSON.getString("capaURL");

        // The nested "autor" object becomes a SummarizedPublisherOutput, whose name and id
        // toWebPackOutput reads later.
        this.publisher = new SummarizedPublisherOutput(packJSON.getJSONObject("autor"));

        JSONArray tagArray = packJSON.getJSONArray("tags");
        this.tags = new ArrayList<>();
        for(int i = 0; i < tagArray.length(); i++) {
            this.tags.add(tagArray.getString(i));
        }

        JSONArray stickersJSON = packJSON.getJSONArray("stickers");
        this.stickers = new ArrayList<>();
        for(int j = 0; j < stickersJSON.length(); j++) {
            // As in PackContentOutput, each sticker's position is its index in the JSON array.
            this.stickers.add(new WebStickerOutput(stickersJSON.getJSONObject(j), j));
        }
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isPremium() {
        return isPremium;
    }

    public String getHash() {
        return hash;
    }

    public String getTrayUrl() {
        return trayUrl;
    }

    public SummarizedPublisherOutput getPublisher() {
        return publisher;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public ArrayList<WebStickerOutput> getStickers() {
        return stickers;
    }

    /**
     * The publisher's name and id go into WebPackOutput's publisher and authorId slots, and
     * authorHash is passed as null because this summary carries none.
     */
    public WebPackOutput toWebPackOutput() {
        return new WebPackOutput(
                id,
                name,
                isPremium,
                trayUrl,
                publisher.getName(),
                publisher.getId(),
                null,
                hash
        );
    }

}
