package app.api

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import stickers.remote.WebStickerCategory
import stickers.remote.WebStickerPack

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
interface PackageService {

    /**
     * id is a String here but an int in updatePackage, so callers must convert between the two.
     */
    @DELETE("pacotes/{id}/delete")
    suspend fun deletePackage(@Path("id") id: String): Response<ResponseBody>

    @POST("pacotes")
    suspend fun createPackage(@Body body: RequestBody): Response<ResponseBody>

    @PUT("pacotes/{id}")
    suspend fun updatePackage(@Path("id") id: Int, @Body body: RequestBody): Response<ResponseBody>

    /**
     * Returns a raw ResponseBody that the caller parses itself, unlike the typed list endpoints
     * below.
     */
    @GET("pacotes/list")
    suspend fun listPackages(): Response<ResponseBody>

    /**
     * If country is null, Retrofit leaves codigoPais out of the query instead of sending it
     * empty.
     */
    @GET("pacotes/hash/{hash}")
    suspend fun getPackageByHash(
        @Path("hash") id: String,
        @Query("codigoPais") country: String?
    ): Response<ResponseBody>

    /**
     * The V2 list endpoints are paged by pagina and parsed straight into WebStickerPack lists.
     */
    @GET("pacotes/newV2")
    suspend fun getNewPackages(
        @Query("codigoPais") countryCode: String?,
        @Query("pagina") page: Int
    ): Response<List<WebStickerPack>>

    @GET("pacotes/topsV2")
    suspend fun getTopPackages(
        @Query("codigoPais") countryCode: String?,
        @Query("pagina") page: Int
    ): Response<List<WebStickerPack>>

    /**
     * Not paged: the whole home list comes back in one response, grouped as categories.
     */
    @GET("pacotes/homelistV2")
    suspend fun getHomeList(@Query("codigoPais") countryCode: String?): Response<List<WebStickerCategory>>

    @GET("pacotes/topPremiums")
    suspend fun getTopPremiums(
        @Query("codigoPais") countryCode: String?,
        @Query("pagina") page: Int
    ): Response<List<WebStickerPack>>

    /**
     * categoryId is a path segment, so it must not be null.
     */
    @GET("pacotes/top10categoriaV2/{categoryId}")
    suspend fun getTop10ByCategory(
        @Path("categoryId") categoryId: String,
        @Query("codigoPais") countryCode: String?,
        @Query("pagina") page: Int
    ): Response<List<WebStickerPack>>

    /**
     * Retrofit percent-encodes texto, so callers pass the raw search text.
     */
    @GET("pacotes/busca")
    suspend fun searchPackages(
        @Query("texto") queryText: String,
        @Query("pagina") start: Int
    ): Response<List<WebStickerPack>>

    @GET("pacotes/buscatag")
    suspend fun searchByTag(
        @Query("tag") tag: String,
        @Query("pagina") page: Int
    ): Response<List<WebStickerPack>>
}
