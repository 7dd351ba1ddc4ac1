package app.api;

import java.util.List;

import kotlin.coroutines.Continuation;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import stickers.remote.WebAuthor;
import stickers.remote.WebStickerPack;

/**
 * 📦 PublicPackageService - Public Package & Author Views
 *
 * Handles public-facing endpoints for viewing author profiles
 * and their published sticker packs.
 */
public interface PublicPackageService {

    /**
     * A suspend function as seen from Java: the result arrives through the Continuation. The page
     * number is sent as the pagina query parameter.
     */
    @GET("pacotes/publisher/{hash}")
    Object getPublisherPackages(
        @Path("hash") String authorHash,
        @Query("pagina") int page,
        Continuation<? super Response<List<WebStickerPack>>> $completion
    );

    @GET("usuarios/public-details-by-hash/{hash}")
    Object getPublicDetailsByHash(
        @Path("hash") String hash,
        Continuation<? super Response<WebAuthor>> $completion
    );
}
