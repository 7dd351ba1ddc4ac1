/*
 * Keeps purchase state in the private "compras" SharedPreferences store as three boolean flags:
 * active subscription, one-time plus version, and free trial already used. Each flag has a setter
 * that writes asynchronously through apply. The subscription and plus flags can only be read
 * privately, and callers see them only through hasPremiumAccess, which is true when either flag is
 * set. Every flag reads as false until a value is stored.
 */
package app.settings

import android.content.Context
import android.content.SharedPreferences

object SubscriptionPreferences {
    fun getPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences("compras", Context.MODE_PRIVATE)
    }

    private fun hasActiveSubscriptionFlag(context: Context): Boolean {
        return getPreferences(context).getBoolean("user_has_active_subscription", false)
    }

    fun setActiveSubscription(context: Context, value: Boolean) {
        getPreferences(context).edit().apply {
            putBoolean("user_has_active_subscription", value)
        }.apply()
    }

    /**
     * Retorna verdadeiro se o usuário possuir pagamento único (plus_version)
     * ou se possuir uma assinatura ativa (user_has_active_subscription).
     */
    fun hasPremiumAccess(context: Context): Boolean {
        // The plus_version flag is read first, and || skips the subscription read when it is true.
        return isPlusVersion(context) || hasActiveSubscriptionFlag(context)
    }

    // --- Outros Métodos ---
    private fun isPlusVersion(context: Context): Boolean {
        return getPreferences(context).getBoolean("plus_version", false)
    }

    fun setPlusVersion(context: Context, value: Boolean) {
        getPreferences(context).edit().apply {
            putBoolean("plus_version", value)
        }.apply()
    }

    fun hasUsedFreeTrial(context: Context): Boolean {
        return getPreferences(context).getBoolean("user_has_already_tested_free_subscription_period", false)
    }

    fun setFreeTrialUsed(context: Context, value: Boolean) {
        getPreferences(context).edit().apply {
            putBoolean("user_has_already_tested_free_subscription_period", value)
        }.apply()
    }
}
