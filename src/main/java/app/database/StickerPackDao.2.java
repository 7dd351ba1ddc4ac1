package app.database;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import sticker.PackDto;

import java.util.List;
import java.util.Map;

/**
 * Methods taking a Continuation suspend. deleteAll, deleteById and getByHash block the calling
 * thread.
 */
public interface StickerPackDao {


    Object insertAll(List packs, Continuation continuation);

    Object insert(PackDto pack, Continuation continuation);

    void deleteAll();

    void deleteById(int id);

    Flow observeAll();

    Map getByHash(String hash);
}
