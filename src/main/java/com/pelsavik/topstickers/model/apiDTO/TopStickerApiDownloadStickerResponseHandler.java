/*
 * Callback that receives a downloaded sticker's raw bytes together with its sticker entry and pack
 * id.
 */
package com.pelsavik.topstickers.model.apiDTO;

public interface TopStickerApiDownloadStickerResponseHandler {
    void result(byte[] sticker, WebStickerOutput webSticker, String packId);
}
