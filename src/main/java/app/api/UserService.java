/*
 * Retrofit declaration of the account endpoints: login, registration, password change and reset,
 * token refresh and resending the confirmation email. Each method only builds a Call, which the
 * caller must execute or enqueue. Where a method takes a RequestBody, the caller encodes the JSON
 * itself, since no model type is converted here.
 */
package app.api;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

/**
 * 👤 UserService - User Authentication & Password Management
 *
 * Handles user-related authentication endpoints:
 * - Login and registration
 * - Password changes and resets
 * - Token refresh
 * - Email confirmation
 *
 * Note: POST /usuarios (registration) - uses RequestBody as JSON body (not @Field)
 */
public interface UserService {

    /**
     * The extra accept-user-inactive header is sent with every login request as a fixed value.
     */
    @POST("login/2")
    @Headers({
        "Content-Type: application/json",
        "Accept: application/json",
        "Accept-Encoding: gzip, deflate, br",
        "accept-user-inactive: true"
    })
    Call<kotlinx.serialization.json.JsonElement> login(@Body RequestBody body);

    @POST("usuarios")
    @Headers({
        "Content-Type: application/json",
        "Accept: application/json",
        "Accept-Encoding: gzip, deflate, br"
    })
    Call<kotlinx.serialization.json.JsonElement> createUser(@Body RequestBody body);

    @PUT("usuarios/senha/")
    @Headers({
        "Content-Type: application/json",
        "Accept: application/json",
        "Accept-Encoding: gzip, deflate, br"
    })
    Call<kotlinx.serialization.json.JsonElement> changePassword(@Body RequestBody body);

    /**
     * The response body is read as a String, so a converter for plain strings must be registered.
     */
    @GET("usuarios/refresh/token")
    Call<String> refreshToken();

    /**
     * The email fills a path segment, which Retrofit URL-encodes by default.
     */
    @GET("usuarios/resetar-senha/{email}")
    Call<kotlinx.serialization.json.JsonElement> sendPasswordReset(@Path("email") String email);

    @GET("usuarios/email/reenviar-confirmar/{email}")
    @Headers("Authorization: NO_AUTHORIZATION")
    Call<Void> resendConfirmation(@Path("email") String email);
}
