package app.api;

import java.util.List;

import kotlin.coroutines.Continuation;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import stickers.remote.WebStickerCategory;
import stickers.remote.WebStickerPack;

/**
 * 📦 PackageService - Sticker Package CRUD & Discovery
 *
 * Handles sticker pack operations including:
 * - Creating, updating, and deleting packages
 * - Browsing packages by category, trending, or search
 * - Retrieving package details by hash
 *
 * All endpoints use suspend functions for coroutine support.
 */
public interface PackageService {

    /**
     * id is a String here but an int in updatePackage, so callers must convert between the two.
     */
    @DELETE("pacotes/{id}/delete")
    Object deletePackage(
        @Path("id") String id,
        Continuation<? super Response<ResponseBody>> $completion
    );

    @POST("pacotes")
    Object createPackage(
        @Body RequestBody body,
        Continuation<? super Response<ResponseBody>> $completion
    );

    @PUT("pacotes/{id}")
    Object updatePackage(
        @Path("id") int id,
        @Body RequestBody body,
        Continuation<? super Response<ResponseBody>> $completion
    );

    /**
     * Returns a raw ResponseBody that the caller parses itself, unlike the typed list endpoints
     * below.
     */
    @GET("pacotes/list")
    Object listPackages(
        Continuation<? super Response<ResponseBody>> $completion
    );

    /**
     * If countryCode is null, Retrofit leaves codigoPais out of the query instead of sending it
     * empty.
     */
    @GET("pacotes/hash/{hash}")
    Object getPackageByHash(
        @Path("hash") String hash,
        @Query("codigoPais") String countryCode,
        Continuation<? super Response<ResponseBody>> $completion
    );

    /**
     * The V2 list endpoints are paged by pagina and parsed straight into WebStickerPack lists.
     */
    @GET("pacotes/newV2")
    Object getNewPackages(
        @Query("codigoPais") String countryCode,
        @Query("pagina") int page,
        Continuation<? super Response<List<WebStickerPack>>> $completion
    );

    @GET("pacotes/topsV2")
    Object getTopPackages(
        @Query("codigoPais") String countryCode,
        @Query("pagina") int page,
        Continuation<? super Response<List<WebStickerPack>>> $completion
    );

    /**
     * Not paged: the whole home list comes back in one response, grouped as categories.
     */
    @GET("pacotes/homelistV2")
    Object getHomeList(
        @Query("codigoPais") String countryCode,
        Continuation<? super Response<List<WebStickerCategory>>> $completion
    );

    @GET("pacotes/topPremiums")
    Object getTopPremiums(
        @Query("codigoPais") String countryCode,
        @Query("pagina") int page,
        Continuation<? super Response<List<WebStickerPack>>> $completion
    );

    /**
     * categoryId is a path segment, so it must not be null.
     */
    @GET("pacotes/top10categoriaV2/{categoryId}")
    Object getTop10ByCategory(
        @Path("categoryId") String categoryId,
        @Query("codigoPais") String countryCode,
        @Query("pagina") int page,
        Continuation<? super Response<List<WebStickerPack>>> $completion
    );

    /**
     * Retrofit percent-encodes texto, so callers pass the raw search text.
     */
    @GET("pacotes/busca")
    Object searchPackages(
        @Query("texto") String text,
        @Query("pagina") int page,
        Continuation<? super Response<List<WebStickerPack>>> $completion
    );

    @GET("pacotes/buscatag")
    Object searchByTag(
        @Query("tag") String tag,
        @Query("pagina") int page,
        Continuation<? super Response<List<WebStickerPack>>> $completion
    );
}
