/*
 * Holds one pack as listed by the API, flattened to plain fields so it can be parceled and used
 * wherever a StickerPack is expected. The JSON constructor delegates to the field constructor, and
 * the parcel constructor reads the fields in the order writeToParcel writes them. A static helper
 * reorders a list so that premium and free packs alternate in small blocks. The accessors derive
 * the display name, full tray URL, tray hash and WhatsApp id from the stored fields.
 */
package com.pelsavik.topstickers.model.apiDTO;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelsavik.topstickers.model.StickerPack;
import com.pelsavik.topstickers.model.utils.SHAHash;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class WebPackOutput implements Parcelable, StickerPack {

    private int id;
    private String name;
    private boolean isPremium;
    private String trayUrl;

    private String publisher;
    private int authorId;
    private String authorHash;

    private String hash;

    public WebPackOutput(int id, String name, boolean isPremium, String trayUrl, String publisher, int authorId, String authorHash, String hash) {
        this.id = id;
        this.name = name;
        this.isPremium = isPremium;

        this.trayUrl = trayUrl;
        this.publisher = publisher;

        this.authorId = authorId;
        this.authorHash = authorHash;

        this.hash = hash;
    }

    /**
     * Every key is required; a missing key or a wrong type throws JSONException before any field
     * is set.
     */
    public WebPackOutput(JSONObject jsonObject) throws JSONException {
        this(jsonObject.getInt("id"),
                jsonObject.getString("nome"),
                jsonObject.getBoolean("premium"),
                jsonObject.getString("urlCapa"),
                jsonObject.getString("autor"),
                jsonObject.getInt("autorId"),
                jsonObject.getString("autorHash"),
                jsonObject.getString("hash"));
    }

    /**
     * Splits the packs into a premium list and a free list, keeping the order within each group,
     * then takes blocks from the two lists in turn. Example: premiums P1,P2,P3 and frees F1..F4
     * give P1,F1,F2,P2,P3,F3,F4, and an empty input yields an empty list.
     */
    public static ArrayList<WebPackOutput> interpolateFreeAndPremiumTwoByTwo(ArrayList<WebPackOutput> packs) {
        int totalCount = packs.size();

        ArrayList<WebPackOutput> premiums = new ArrayList<>();
        ArrayList<WebPackOutput> frees = new ArrayList<>();

        for(WebPackOutput pack : packs) {
            if(pack.isPremium()) {
                premiums.add(pack);
            } else {
                frees.add(pack);
            }
        }

        int count = 0;
        int premiumCount = 0;
        int freeCount = 0;
        boolean isPremium = true;
        // The first premium block holds a single pack, later blocks hold two
        int blockStart = 1;
        ArrayList<WebPackOutput> interpolatedList = new ArrayList<>();
        // Stops once every input pack has been placed. The loop cannot stall, because the flag
        // stays on an exhausted group only when the other group is exhausted too, and by then
        // every pack has been placed.
        while (count < totalCount) {
            for(int i = blockStart; i < 2 && count < totalCount; i++) {
                if(isPremium) {
                    if (premiumCount < premiums.size()) {
                        interpolatedList.add(premiums.get(premiumCount++));
                        count++;
                    }
                } else {
                    if(freeCount < frees.size()) {
                        interpolatedList.add(frees.get(freeCount++));
                        count++;
                    }
                }
            }
            blockStart = 0;

            // Switches group only if the other group still has packs, so once one group is used
            // up, all remaining blocks come from the other.
            if(isPremium) {
                if(freeCount < frees.size()) {
                    isPremium = false;
                }
            } else {
                if(premiumCount < premiums.size()) {
                    isPremium = true;
                }
            }
        }

        return interpolatedList;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        // The boolean is written as one byte and read back with != 0.
        dest.writeByte(this.isPremium ? (byte) 1 : (byte) 0);
        dest.writeString(this.trayUrl);
        dest.writeString(this.publisher);
        dest.writeInt(this.authorId);
        dest.writeString(this.authorHash);
        dest.writeString(this.hash);
    }

    protected WebPackOutput(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.isPremium = in.readByte() != 0;
        this.trayUrl = in.readString();
        this.publisher = in.readString();
        this.authorId = in.readInt();
        this.authorHash = in.readString();
        this.hash = in.readString();
    }

    public static final Parcelable.Creator<WebPackOutput> CREATOR = new Parcelable.Creator<WebPackOutput>() {
        @Override
        public WebPackOutput createFromParcel(Parcel source) {
            return new WebPackOutput(source);
        }

        @Override
        public WebPackOutput[] newArray(int size) {
            return new WebPackOutput[size];
        }
    };

    public int getId() {
        return id;
    }

    /**
     * Joins a fixed prefix, this pack's id and the caller's temporary id with dots, so pack 42
     * with tempId "a" gives the prefix followed by ".42.a".
     */
    @Override
    public String getWhatsappId(String tempId) {
        return "com.pelsavik.stickertop.android." + getId() + "." + tempId;
    }

    @Override
    public String getPackName() {
        return getName();
    }

    /**
     * Premium names get an emoji prefix, and getPackName returns this decorated form too.
     */
    public String getName() {
        if(isPremium()) return "\u2B50\uFE0F" + name;
        else return name;
    }

    @Override
    public boolean isPremium() {
        return isPremium;
    }

    /**
     * Appends the stored trayUrl to the LEGACY_TRAY_HOST build constant to form the full address.
     */
    public String getTrayUrl() {
        return com.pelsavik.topstickers.BuildConfig.LEGACY_TRAY_HOST + trayUrl;
    }

    /**
     * Hashes the stored relative path rather than the full address from getTrayUrl, so the hash
     * does not depend on the host constant.
     */
    public String getTrayHash() {
        return SHAHash.hashFromString(trayUrl);
    }

    @Override
    public String getPublisher() {
        return publisher;
    }

    public int getAuthorId() {
        return authorId;
    }

    public String getAuthorHash() {
        return authorHash;
    }

    public String getHash() {
        return hash;
    }

}
