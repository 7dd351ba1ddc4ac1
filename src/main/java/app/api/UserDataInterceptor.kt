package app.api

import com.pelsavik.topstickers.legacy.model.UserDataManager
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the stored user token as the Authorization header. A request marked
 * "Authorization: NO_AUTHORIZATION" goes out with no Authorization at all.
 */
class UserDataInterceptor(private val userDataManager: UserDataManager) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val header = request.header(AUTHORIZATION)
        val builder = request.newBuilder()
        if (header == NO_AUTHORIZATION) {
            builder.removeHeader(AUTHORIZATION)
        } else if (header == null) {
            val token = userDataManager.userData.userToken
            if (token.isNotBlank()) {
                builder.header(AUTHORIZATION, token)
            }
        }
        return chain.proceed(builder.build())
    }

    private companion object {
        const val AUTHORIZATION = "Authorization"
        const val NO_AUTHORIZATION = "NO_AUTHORIZATION"
    }
}
