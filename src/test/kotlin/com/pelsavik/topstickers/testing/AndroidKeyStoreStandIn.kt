/*
 * Registers a JCA provider named "AndroidKeyStore" that supplies a KeyStore type and an AES
 * KeyGenerator, both backed by one in-memory map of alias to secret key. A generator created with
 * a KeyGenParameterSpec stores each new key under the spec's alias, where the store's getKey finds
 * it later. Nothing is written to disk, so keys last only as long as the JVM. install must run
 * before code opens the encrypted preferences; calling it again from the same class loader does
 * nothing.
 */
package com.pelsavik.topstickers.testing

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

/**
 * Stand-in for the device's "AndroidKeyStore" (absent under Robolectric), so the app's encrypted
 * preferences (UserDataManager) can be opened: AES keys are made and kept in memory for the JVM's life.
 * Call [install] before the app starts.
 */
object AndroidKeyStoreStandIn {
    /**
     * Shared by every Store and AesGenerator instance, which is how a generated key becomes
     * visible to the store. The concurrent map tolerates use from several threads.
     */
    private val keys = ConcurrentHashMap<String, SecretKey>()

    /**
     * Synchronized so two concurrent calls cannot both pass the check and both add a provider.
     */
    @Synchronized
    fun install() {
        // Robolectric runs tests of another configuration in another sandbox (class loader): the provider
        // registered from there hands out that sandbox's classes, so it is replaced.
        val present = Security.getProvider("AndroidKeyStore")
        // A provider from this class loader is already in place, so there is nothing to do.
        if (present != null && present.javaClass.classLoader == javaClass.classLoader) return
        // A provider from another class loader is removed so the one added next serves this
        // sandbox's classes.
        if (present != null) Security.removeProvider("AndroidKeyStore")
        // JCA creates engine classes by reflection from these class names, so Store and
        // AesGenerator must stay public, nested rather than inner, and have no-arg constructors.
        Security.addProvider(object : Provider("AndroidKeyStore", "1.0", "in-memory stand-in for tests") {
            init {
                put("KeyStore.AndroidKeyStore", Store::class.java.name)
                put("KeyGenerator.AES", AesGenerator::class.java.name)
            }
        })
    }

    /**
     * Holds secret keys only. Certificate lookups answer null or false, and certificate writes
     * throw.
     */
    class Store : KeyStoreSpi() {
        /**
         * The password is ignored; the key is looked up by alias alone.
         */
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String): Certificate? = null
        /**
         * The current time is returned for any present alias, because no creation time is
         * recorded.
         */
        override fun engineGetCreationDate(alias: String): Date? = if (keys.containsKey(alias)) Date() else null
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) {
            // A key that is not a SecretKey fails the cast with a ClassCastException.
            keys[alias] = key as SecretKey
        }
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) =
            throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
        override fun engineDeleteEntry(alias: String) { keys.remove(alias) }
        /**
         * Copying the keys into a list gives an enumeration that later inserts or removals do not
         * affect.
         */
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys.toList())
        override fun engineContainsAlias(alias: String): Boolean = keys.containsKey(alias)
        override fun engineSize(): Int = keys.size
        override fun engineIsKeyEntry(alias: String): Boolean = keys.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String): Boolean = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        /**
         * Storing is a no-op, so nothing outlives the JVM.
         */
        override fun engineStore(stream: OutputStream?, password: CharArray?) {}
        /**
         * A KeyStore must be loaded before use, so load succeeds while reading nothing.
         */
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
    }

    /**
     * AES key generator; keys made through a spec with an alias are also saved in the shared map.
     */
    class AesGenerator : KeyGeneratorSpi() {
        private var alias: String? = null
        /**
         * Default of 256 bits, used when neither init gives a size.
         */
        private var size = 256
        private var random: SecureRandom = SecureRandom()

        override fun engineInit(random: SecureRandom?) { random?.let { this.random = it } }
        override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) {
            // Only KeyGenParameterSpec is accepted; any other spec type throws ClassCastException.
            val spec = params as KeyGenParameterSpec
            alias = spec.keystoreAlias
            // A spec without a key size reports a non-positive value, so the current size is kept.
            if (spec.keySize > 0) size = spec.keySize
            random?.let { this.random = it }
        }
        override fun engineInit(keysize: Int, random: SecureRandom?) {
            size = keysize
            random?.let { this.random = it }
        }
        override fun engineGenerateKey(): SecretKey {
            // size / 8 random bytes: 256 bits gives a 32-byte AES key.
            val key = SecretKeySpec(ByteArray(size / 8).also { random.nextBytes(it) }, "AES")
            // Only a key generated through a spec with an alias is stored; after plain init the
            // key is returned but not saved.
            alias?.let { keys[it] = key }
            return key
        }
    }
}
