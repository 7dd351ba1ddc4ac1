/*
 * Describes one sticker of a web pack by its id, its position in the pack and its download URL. It
 * maps the sticker to a local .webp file named by a hash of that URL.
 */
package com.pelsavik.topstickers.model.apiDTO;

import com.pelsavik.topstickers.model.Sticker;
import com.pelsavik.topstickers.model.utils.DefaultDirectories;
import com.pelsavik.topstickers.model.utils.FileManager;
import com.pelsavik.topstickers.model.utils.SHAHash;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class WebStickerOutput implements Sticker {

    private int stickerId;
    private int position;
    private String url;

    public WebStickerOutput(int stickerId, int position, String url) {
        this.stickerId = stickerId;
        this.position = position;
        this.url = url;
    }

    public WebStickerOutput(JSONObject stickerJSON, int position) throws JSONException {
        this.stickerId = stickerJSON.getInt("stickerId");
        this.position = position;
        this.url = stickerJSON.getString("url");
    }

    public int getStickerId() {
        return stickerId;
    }

    public String getUrl() {
        return url;
    }

    public int getPosition() {
        return position;
    }

    /**
     * The URL hash serves as both the file name and the file stem, so two entries with the same
     * URL resolve to the same local file.
     */
    public String getFileHash() {
        return SHAHash.hashFromString(url);
    }

    @Override
    public String getFileName() {
        return getFileHash();
    }

    /**
     * Static, so it resolves the shared "stickers" folder under the FILES directory through
     * FileManager's shared instance.
     */
    public static File getTempDir() {
        FileManager shared = FileManager.getShared();
        File filesDir = shared.getDir(DefaultDirectories.FILES, "stickers",false);
        return filesDir;
    }

    @Override
    public File getFile() {
        File temp = getTempDir();
        return new File(temp, getFileHash() + ".webp");
    }

}
