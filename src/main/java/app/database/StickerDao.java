package app.database;

import app.model.CategoryDto;
import app.model.CategoryEntity;
import app.model.PackEntry;
import app.model.PackResponse;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Suspend functions are exposed as methods taking a trailing Continuation and returning Object.
 * The observe methods return flows that emit again when their tables change.
 */
public interface StickerDao {
    Object insertStickerList(CategoryEntity categoryEntity, Continuation<? super Long> continuation);

    Flow<List<PackEntry>> observeStickerLists();

    void deleteAllStickerLists();

    Flow<List<PackResponse>> observeStickerCategories();

    Object insertStickerCategory(CategoryDto categoryDto, Continuation<? super Long> continuation);

    void deleteAllStickerCategories();
}
