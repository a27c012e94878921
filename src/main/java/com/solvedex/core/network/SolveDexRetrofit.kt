package com.solvedex.core.network

import com.solvedex.core.LogContextManager
import com.solvedex.core.data.SolveDexConfig
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Proxy

/**
 * Builds the Retrofit clients of the SDK's services. Each request carries what the game's
 * SolveDexConfig says about the app, and, when attachLogContextToRequests is set, the SDK's log
 * context and beside it the game's last answer to LogContextManager (gameLogContext).
 */
class SolveDexRetrofit(
    private val config: SolveDexConfig,
    private val logContextWrapper: Lazy<LogContextWrapper>,
) {
    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .addInterceptor { chain ->
                val request = chain.request().newBuilder()
                    .header("apiKey", config.apiKey)
                    .header("appVersion", config.appVersion)
                    .header("sdkVersion", config.sdkVersion)
                    .header("packageName", config.packageName)
                    .header("store", config.store.key)
                    .header("env", config.env.gatewayString)
                if (config.attachLogContextToRequests) {
                    request.header("logContext", logContextWrapper.value.toJson())
                    request.header("gameLogContext", LogContextManager.logContext)
                }
                chain.proceed(request.build())
            }
            .build()
    }

    /** A base URL without a trailing slash gets one, as Retrofit requires. */
    fun createRetrofit(baseUrl: String): Retrofit =
        Retrofit.Builder()
            .baseUrl(if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/")
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()

    /**
     * A service whose every call goes to the base URL that baseUrl gives at that moment (the
     * latest gateway answer's), not to the one of the service's making.
     */
    inline fun <reified T : Any> createFollowing(crossinline baseUrl: () -> String): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            try {
                method.invoke(createRetrofit(baseUrl()).create(T::class.java), *args.orEmpty())
            } catch (e: InvocationTargetException) {
                throw e.targetException
            }
        } as T
}
