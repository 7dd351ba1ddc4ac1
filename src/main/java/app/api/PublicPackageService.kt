package app.api

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import stickers.remote.WebAuthor
import stickers.remote.WebStickerPack

/**
 * 📦 PublicPackageService - Public Package & Author Views
 *
 * Handles public-facing endpoints for viewing author profiles
 * and their published sticker packs.
 */
interface PublicPackageService {

    /**
     * The page number is sent as the pagina query parameter.
     */
    @GET("pacotes/publisher/{hash}")
    suspend fun getPublisherPackages(
        @Path("hash") authorHash: String,
        @Query("pagina") page: Int
    ): Response<List<WebStickerPack>>

    @GET("usuarios/public-details-by-hash/{hash}")
    suspend fun getPublicDetailsByHash(@Path("hash") hash: String): Response<WebAuthor>
}
