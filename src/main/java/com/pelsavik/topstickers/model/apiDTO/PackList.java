/*
 * Identifies one browsable list of sticker packs: either one of three fixed lists or a numbered
 * category. Static factories build the instances, and the class derives the API path, a display
 * emoji and a string resource id from the type and the category id. Equality covers both fields,
 * so newly built instances can be matched against received ones. The Parcelable methods write and
 * read the same two fields in the same order.
 */
package com.pelsavik.topstickers.model.apiDTO;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelsavik.topstickers.R;

import java.util.Objects;

public class PackList implements Parcelable {

    /**
     * Category ids tested by getEmoji and getNameResId; an id not listed here gets an empty emoji
     * and a resource id of -1.
     */
    private static final int ANIMALS_CATEGORY = 1;
    private static final int SPORTS_CATEGORY = 2;
    private static final int EMOTIONS_CATEGORY = 3;
    private static final int PEOPLE_CATEGORY = 4;
    private static final int GEEK_CATEGORY = 5;
    private static final int CARTOON_CATEGORY = 6;
    private static final int TV_MOVIES_CATEGORY = 7;
    private static final int MEMES_CATEGORY = 8;
    private static final int ANIME_CATEGORY = 14;
    private static final int TEXT_CATEGORY = 15;


    private final PackListType type;
    /**
     * Holds -1 for the three fixed lists, and getEmoji and getNameResId test for -1 before they
     * look at the type.
     */
    private final int categoryId;


    private PackList(PackListType type, int categoryId) {
        this.type = type;
        this.categoryId = categoryId;
    }

    public static PackList newTops() {
        return new PackList(PackListType.TOPS, -1);
    }

    public static PackList newNew() {
        return new PackList(PackListType.NEW, -1);
    }

    public static PackList newPremiums() {
        return new PackList(PackListType.PREMIUM, -1);
    }

    public static PackList newCategory(int categoryId) {
        return new PackList(PackListType.CATEGORY, categoryId);
    }

    public PackListType getType() {
        return type;
    }

    /**
     * Returns the relative API path for this list; a category appends its id, so newCategory(8)
     * gives "top10categoriaV2/8".
     */
    public String getQueryUrl() {
        switch (this.type) {
            case TOPS:
                return "topsV2";
            case NEW:
                return "newV2";
            case PREMIUM:
                return "topPremiums";
            case CATEGORY:
                return "top10categoriaV2/" + categoryId;
            default:
                return "";
        }
    }

    /**
     * Dispatches on categoryId first and only -1 falls through to the type, so both a CATEGORY
     * built with -1 and any unlisted id yield an empty string.
     */
    public String getEmoji() {
        switch (categoryId) {
            case -1:
                switch (type) {
                    case TOPS:
                        return "\uD83D\uDD25";
                    case NEW:
                        return "\u2728";
                    case PREMIUM:
                        return "\u2B50\uFE0F";
                    case CATEGORY:
                    default:
                        return "";
                }
            case TV_MOVIES_CATEGORY:
                return "\uD83C\uDFAC";
            case GEEK_CATEGORY:
                return "\uD83D\uDC7E";
            case MEMES_CATEGORY:
                return "\uD83D\uDE02";
            case PEOPLE_CATEGORY:
                return "\uD83D\uDC64";
            case ANIMALS_CATEGORY:
                return "\uD83E\uDD81";
            case TEXT_CATEGORY:
                return "\uD83D\uDD20";
            case ANIME_CATEGORY:
                return "\uD83C\uDF65";
            case CARTOON_CATEGORY:
                return "\uD83E\uDDDA\u200D";
            case EMOTIONS_CATEGORY:
                return "\u2764\uFE0F";
            case SPORTS_CATEGORY:
                return "\u26BD";
            default:
                return "";
        }
    }

    /**
     * Uses the same dispatch as getEmoji but returns a string resource id: newCategory(8) maps to
     * category_memes, while an unknown id or a CATEGORY with -1 yields -1.
     */
    public int getNameResId() {
        switch (categoryId) {
            case -1:
                switch (type) {
                    case TOPS:
                        return R.string.category_top_stickers;
                    case NEW:
                        return R.string.category_new;
                    case PREMIUM:
                        return R.string.category_premiums;
                    case CATEGORY:
                    default:
                        return -1;
                }
            case TV_MOVIES_CATEGORY:
                return R.string.category_tv_movies;
            case GEEK_CATEGORY:
                return R.string.category_geek;
            case MEMES_CATEGORY:
                return R.string.category_memes;
            case PEOPLE_CATEGORY:
                return R.string.category_people;
            case ANIMALS_CATEGORY:
                return R.string.category_animals;
            case TEXT_CATEGORY:
                return R.string.category_text;
            case ANIME_CATEGORY:
                return R.string.category_anime;
            case CARTOON_CATEGORY:
                return R.string.category_cartoon;
            case EMOTIONS_CATEGORY:
                return R.string.category_emotions;
            case SPORTS_CATEGORY:
                return R.string.category_sports;
            default:
                return -1;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PackList packList = (PackList) o;
        // Both the type and the category id must match; filterAndSortList in WebTopListOutput
        // relies on this to find received lists by newly built keys.
        return categoryId == packList.categoryId &&
                type == packList.type;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, which keeps the two methods consistent.
        return Objects.hash(type, categoryId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reading order in PackList(Parcel): type first, then
        // category id.
        dest.writeParcelable(this.type, flags);
        dest.writeInt(this.categoryId);
    }

    protected PackList(Parcel in) {
        this.type = in.readParcelable(PackListType.class.getClassLoader());
        this.categoryId = in.readInt();
    }

    public static final Parcelable.Creator<PackList> CREATOR = new Parcelable.Creator<PackList>() {
        @Override
        public PackList createFromParcel(Parcel source) {
            return new PackList(source);
        }

        @Override
        public PackList[] newArray(int size) {
            return new PackList[size];
        }
    };
}
