/*
 * Supplies the app-wide bindings: the Context, the crash reporting and map interfaces mapped to
 * their implementations, and the Retrofit ServerApi. ServerApi uses one shared HTTP cache and
 * reads the access token on each request.
 */
package com.elsanor.mobifitnessdemo.dagger

import android.content.Context
import com.elsanor.mobifitnessdemo.android.integration.CrashReportingService
import com.elsanor.mobifitnessdemo.android.integration.CrashReportingServiceImpl
import com.elsanor.mobifitnessdemo.android.integration.MapManager
import com.elsanor.mobifitnessdemo.android.integration.MapManagerImpl
import com.elsanor.mobifitnessdemo.api.network.ServerApi
import com.elsanor.mobifitnessdemo.application.MobiFitnessApplication
import com.elsanor.mobifitnessdemo.domain.model.preferences.AppPrefs
import com.elsanor.mobifitnessdemo.domain.model.preferences.AuthPrefs
import dagger.Module
import dagger.Provides
import java.io.File
import okhttp3.Cache
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import javax.inject.Singleton

@Module
class AppModule {

    /**
     * The application serves as the Context, so injected objects that hold it are not tied to any
     * activity's lifetime.
     */
    @Provides
    fun context(application: MobiFitnessApplication): Context = application

    /**
     * Singleton, so every injection of CrashReportingService gets the same
     * CrashReportingServiceImpl instance.
     */
    @Provides
    @Singleton
    fun crashReportingService(service: CrashReportingServiceImpl): CrashReportingService = service

    /**
     * Unscoped, so each injection gets whatever Dagger makes for MapManagerImpl, which is a new
     * instance unless that class is itself scoped.
     */
    @Provides
    fun mapManager(manager: MapManagerImpl): MapManager = manager

    /**
     * The base URL is the API host chosen in [AppPrefs]; the access token, once issued, goes with each call.
     */
    @Provides
    @Singleton
    fun serverApi(appPrefs: AppPrefs, authPrefs: AuthPrefs, httpCache: Cache): ServerApi {
        val client = OkHttpClient.Builder()
            .cache(httpCache)
            .addInterceptor { chain ->
                val request = chain.request().newBuilder()
                // The token is read on each request rather than when the client is built, so a
                // login or logout takes effect without rebuilding this singleton. With no token,
                // the header is left off.
                authPrefs.accessToken?.let { request.header("Authorization", "Bearer $it") }
                chain.proceed(request.build())
            }
            .build()
        // The host is read only once, when the singleton is first made, so a later change in
        // AppPrefs does not reach this instance. Retrofit also throws if the base URL's path does
        // not end with a slash.
        return Retrofit.Builder()
            .baseUrl(appPrefs.apiHost)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .build()
            .create(ServerApi::class.java)
    }

    /** The server's responses with their ETags, which the test panel resets. */
    @Provides
    @Singleton
    fun httpCache(context: Context): Cache = Cache(File(context.cacheDir, "http"), 10L * 1024 * 1024)
}
