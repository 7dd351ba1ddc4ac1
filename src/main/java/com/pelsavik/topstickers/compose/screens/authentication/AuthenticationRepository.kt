/*
 * Wraps the authentication endpoints of UserService in suspend calls that return Kotlin Result
 * values instead of throwing. Each network method switches to dispatcherProvider.default, builds
 * either a JSON request body with the shared Json instance or a lowercased email argument, waits
 * for the Retrofit response, and passes its success flag, error text, headers or status code to
 * the parse function of the matching auth type. Exceptions raised inside those methods are logged
 * through Logger and returned as Result.failure. getUserStatus adds no call of its own and reuses
 * refreshUserToken.
 */
package com.pelsavik.topstickers.compose.screens.authentication

import app.api.UserService
import app.coroutines.DispatcherProvider
import auth.LoginResult
import auth.WebChangePasswordData
import auth.WebChangePasswordResponse
import auth.WebLoginData
import auth.WebLoginResponse
import auth.WebRegistrationData
import auth.WebRegistrationResponse
import auth.WebResetPasswordResponse
import kotlinx.serialization.json.Json
import java.util.Locale
import kotlinx.coroutines.withContext
import logging.Logger
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.awaitResponse

/**
 * Keeps no state beyond the three injected dependencies, so calls may run concurrently in any
 * order.
 */
class AuthenticationRepository(private val authenticationApi: UserService,
                               private val dispatcherProvider: DispatcherProvider,
                               private val json: Json) {

    suspend fun changePassword(oldPassword: String,
                               newPassword: String): Result<WebChangePasswordResponse?> {
        return withContext(dispatcherProvider.default) {
            try {
                // The request body is the password pair serialized with the injected Json and sent
                // with a UTF-8 JSON media type.
                val bodyDataString = WebChangePasswordData(oldPassword, newPassword).toJson(json)
                val mediaType = "application/json; charset=utf-8".toMediaType()
                val body = bodyDataString.toRequestBody(mediaType)

                val deferredData = authenticationApi.changePassword(body)
                val data = deferredData.awaitResponse()

                // Retrofit fills errorBody only for unsuccessful responses, so on success parse
                // receives an empty string, and the successful body is never read here.
                val error = data.errorBody()?.charStream()?.readText() ?: ""

                val registrationResult = WebChangePasswordResponse.parse(json, data.isSuccessful, error)

                Result.success(registrationResult)
            } catch (exception: Exception) {
                Logger.instance.error(exception)
                Result.failure(exception)
            }
        }
    }

    suspend fun login(email: String,
                      password: String): Result<WebLoginResponse?> {
        return withContext(dispatcherProvider.default) {
            try {
                // Locale.ROOT makes the lowercasing independent of the device locale, so the same
                // address always yields the same text.
                val bodyDataString = WebLoginData(email.lowercase(Locale.ROOT), password).toJson(json)
                val mediaType = "application/json; charset=utf-8".toMediaType()
                val body = bodyDataString.toRequestBody(mediaType)

                val deferredData = authenticationApi.login(body)
                val data = deferredData.awaitResponse()

                // The string template never yields null: a missing body becomes the literal text
                // null before parsing.
                val result = "${data.body()}"
                val error = data.errorBody()?.charStream()?.readText() ?: ""

                // Unlike changePassword, login hands parse the headers, body text and HTTP status
                // code as well as the error text.
                val loginResult = WebLoginResponse.parse(json, data.isSuccessful, data.headers(), result, error, data.code())

                Result.success(loginResult)
            } catch (exception: Exception) {
                Logger.instance.error(exception)
                Result.failure(exception)
            }
        }
    }

    suspend fun refreshUserToken(): Result<LoginResult?> {
        return withContext(dispatcherProvider.default) {
            try {
                // The refresh request sends no arguments from this method.
                val deferredData = authenticationApi.refreshToken()
                val data = deferredData.awaitResponse()

                // Only the success flag, headers and status code reach parse; neither the body nor
                // the error body is read.
                val loginResult = LoginResult.parse(data.isSuccessful, data.headers(), data.code())

                Result.success(loginResult)
            } catch (exception: Exception) {
                Logger.instance.error(exception)
                Result.failure(exception)
            }
        }
    }

    suspend fun registerUser(name: String,
                             email: String,
                             password: String): Result<WebRegistrationResponse?> {
        return withContext(dispatcherProvider.default) {
            try {
                // Named arguments fix the field order; only the email is lowercased, while name
                // and password are sent as given.
                val bodyDataString = WebRegistrationData(name = name, password = password, email = email.lowercase(Locale.ROOT)).toJson(json)
                val mediaType = "application/json; charset=utf-8".toMediaType()
                val body = bodyDataString.toRequestBody(mediaType)

                val retrofitCall = authenticationApi.createUser(body)

                // Synchronous call; already running on the provider's dispatcher
                val data = retrofitCall.execute()

                val error = data.errorBody()?.charStream()?.readText() ?: ""

                // Registration parsing also receives the response headers, which changePassword
                // does not pass.
                val registrationResult = WebRegistrationResponse.parse(json, data.isSuccessful, error, data.headers())

                Result.success(registrationResult)
            } catch (exception: Exception) {
                Logger.instance.error(exception)
                Result.failure(exception)
            }
        }
    }

    /** Asks the server for a fresh token: its answer tells whether the e-mail is confirmed. */
    suspend fun getUserStatus(): Result<auth.UserStatus> = refreshUserToken().map { result ->
        when (result) {
            is LoginResult.Success -> auth.UserStatus.Confirmed
            is LoginResult.UserNotConfirmed -> auth.UserStatus.NotConfirmed
            else -> auth.UserStatus.SignedOut
        }
    }

    suspend fun resendConfirmationEmail(email: String): Result<Unit> {
        return withContext(dispatcherProvider.default) {
            try {
                // Unlike login and registration, the email goes to the endpoint as an argument
                // rather than as a JSON body.
                val deferredData = authenticationApi.resendConfirmation(email.lowercase(Locale.ROOT))
                val data = deferredData.awaitResponse()

                // Any non-2xx response becomes a failure holding a bare Exception with no message;
                // that path is not logged, since only thrown exceptions reach the catch.
                if (data.isSuccessful) {
                    Result.success(Unit)
                } else {
                    Result.failure(Exception())
                }
            } catch (exception: Exception) {
                Logger.instance.error(exception)
                Result.failure(exception)
            }
        }
    }

    suspend fun resetPassword(email: String): Result<WebResetPasswordResponse?> {
        return withContext(dispatcherProvider.default) {
            try {
                // As with login, registration and resend, the email is lowercased before sending.
                val deferredData = authenticationApi.sendPasswordReset(email.lowercase(Locale.ROOT))
                val data = deferredData.awaitResponse()

                // As in changePassword, the parser sees only the success flag and the error text,
                // which is empty when there is no error body.
                val error = data.errorBody()?.charStream()?.readText() ?: ""

                val loginResult = WebResetPasswordResponse.parse(json, data.isSuccessful, error)

                Result.success(loginResult)
            } catch (exception: Exception) {
                Logger.instance.error(exception)
                Result.failure(exception)
            }
        }
    }
}
