package app.database;

import app.model.Sticker;

import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * Kotlin suspend functions seen from Java: each takes a trailing Continuation and returns Object.
 */
public interface StickerPackDao {
    Object upsertPack(Sticker pack, Continuation<? super Long> continuation);

    Object getPacksByCategory(String categoryId, Continuation<? super List<Sticker>> continuation);
}
