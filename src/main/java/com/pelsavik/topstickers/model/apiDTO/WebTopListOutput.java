/*
 * Pairs a PackList with its packs for display. The public constructor maps a list name to a
 * PackList and reorders the packs with interpolateFreeAndPremiumTwoByTwo, while the parcel
 * constructor restores both exactly as they were written. filterAndSortList keeps only recognized
 * lists, in a fixed display order. The name accessors turn the PackList into an emoji and
 * localized text.
 */
package com.pelsavik.topstickers.model.apiDTO;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class WebTopListOutput implements Parcelable {

    private final PackList list;
    private final ArrayList<WebPackOutput> packs;

    public WebTopListOutput(int categoryId, String listName, ArrayList<WebPackOutput> packs) {
        // The packs are reordered here only once; restoring from a Parcel reads them back already
        // in order.
        this.list = newList(categoryId, listName);
        this.packs = WebPackOutput.interpolateFreeAndPremiumTwoByTwo(packs);
    }

    /**
     * Only the exact names "tops", "new" and "premium" pick the fixed lists, and categoryId is
     * then ignored; any other name becomes a category with the given id.
     */
    private static PackList newList(int categoryId, String listName) {
        if(listName.equals("tops")) {
            return PackList.newTops();
        } else if(listName.equals("new")) {
            return PackList.newNew();
        } else if(listName.equals("premium")) {
            return PackList.newPremiums();
        } else {
            return PackList.newCategory(categoryId);
        }
    }

    public PackList getPackList() {
        return list;
    }

    public String getPackListEmoji() {
        return list.getEmoji();
    }

    public String getPackListName(Context context) {
        return context.getString(list.getNameResId());
    }

    /**
     * Returns the emoji, a space, then the localized name, so the memes category gives its emoji
     * followed by the category_memes text.
     */
    public String getPackListFullName(Context context) {
        return getPackListEmoji() + " " + getPackListName(context);
    }

    public ArrayList<WebPackOutput> getPacks() {
        return packs;
    }

    /**
     * Walks the fixed order and, for each key, takes the first input list whose PackList equals
     * it. Lists with other keys and later duplicates are dropped, and keys with no matching list
     * are skipped.
     */
    public static ArrayList<WebTopListOutput> filterAndSortList(ArrayList<WebTopListOutput> list) {
        ArrayList<WebTopListOutput> filtered = new ArrayList<>();

        PackList[] order = new PackList[] {
                PackList.newNew(),
                PackList.newTops(),
                PackList.newPremiums(),
                PackList.newCategory(8), //Memes
                PackList.newCategory(3), //Emotions
                PackList.newCategory(4), //People
                PackList.newCategory(15), //Text
                PackList.newCategory(6), //Cartoon
                PackList.newCategory(14), //Anime
                PackList.newCategory(1), //Animals
                PackList.newCategory(7), //Tv & Movies
                PackList.newCategory(5), //Geek
                PackList.newCategory(2) //Sports
        };

        for(int i = 0; i < order.length; i++) {
            PackList o = order[i];
            for (WebTopListOutput l : list) {
                if(o.equals(l.getPackList())) {
                    filtered.add(l);
                    break;
                }
            }
        }

        return filtered;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.list, flags);
        // writeList here and readArrayList in the parcel constructor must stay paired, with the
        // WebPackOutput class loader used to restore each element.
        dest.writeList(this.packs);
    }

    protected WebTopListOutput(Parcel in) {
        this.list = in.readParcelable(PackList.class.getClassLoader());
        this.packs = in.readArrayList(WebPackOutput.class.getClassLoader());
    }

    public static final Creator<WebTopListOutput> CREATOR = new Creator<WebTopListOutput>() {
        @Override
        public WebTopListOutput createFromParcel(Parcel source) {
            return new WebTopListOutput(source);
        }

        @Override
        public WebTopListOutput[] newArray(int size) {
            return new WebTopListOutput[size];
        }
    };


}
