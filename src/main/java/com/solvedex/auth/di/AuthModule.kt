/*
 * Koin bindings for auth: four Retrofit services built through SolveDexRetrofit, then data
 * sources, repositories, observers, interactors and view models, each getting its constructor
 * arguments by type with get(). Singles are built once and shared, so every producer and collector
 * of GateStateObserver or GateBackKeyObserver uses the same flow object. Factories build a new
 * instance on each injection. The same module is returned as both the real and the mocked module.
 */
package com.solvedex.auth.di

import com.solvedex.auth.data.datasource.GateMetadataDataSource
import com.solvedex.auth.data.datasource.GooglePlayGamesLoginDataSource
import com.solvedex.auth.data.datasource.GoogleSignInDataSource
import com.solvedex.auth.data.datasource.PromotionDataSource
import com.solvedex.auth.data.repository.GateRepository
import com.solvedex.auth.data.repository.GooglePlayGamesLoginRepository
import com.solvedex.auth.data.service.DeviceIdpRemoteService
import com.solvedex.auth.data.service.LinkedGPGSOnlyRemoteService
import com.solvedex.auth.data.service.LoginRemoteService
import com.solvedex.auth.data.service.PromotionService
import com.solvedex.auth.domain.interactor.DeleteDeviceIdpInteractor
import com.solvedex.auth.domain.interactor.GooglePlayGamesLoginInteractor
import com.solvedex.auth.domain.interactor.GoogleSignInInteractor
import com.solvedex.auth.domain.interactor.LoginInteractor
import com.solvedex.auth.domain.interactor.OpenGateInteractor
import com.solvedex.auth.domain.interactor.impl.DefaultDeleteDeviceIdpInteractor
import com.solvedex.auth.domain.interactor.impl.DefaultGooglePlayGamesLoginInteractor
import com.solvedex.auth.domain.interactor.impl.DefaultGoogleSignInInteractor
import com.solvedex.auth.domain.interactor.impl.DefaultLoginInteractor
import com.solvedex.auth.domain.interactor.impl.DefaultOpenGateInteractor
import com.solvedex.auth.domain.observer.GateStateObserver
import com.solvedex.auth.presentation.observer.GateBackKeyObserver
import com.solvedex.auth.presentation.viewmodel.GateViewModel
import com.solvedex.auth.presentation.viewmodel.PromotionViewModel
import com.solvedex.core.Gateway
import com.solvedex.core.di.SolveDexModule
import com.solvedex.core.network.SolveDexRetrofit
import org.koin.core.module.Module
import org.koin.dsl.module

/** The gate's and the other AuthManager calls' bindings. Services follow the gateway's reception URL. */
object AuthModule : SolveDexModule {
    private val koinModule = module {
        // get() resolves the SolveDexRetrofit that service() needs; the service is created on
        // first injection and reused afterwards.
        single<LoginRemoteService> { service(get()) }
        single<DeviceIdpRemoteService> { service(get()) }
        single<LinkedGPGSOnlyRemoteService> { service(get()) }
        single<PromotionService> { service(get()) }

        single { GateMetadataDataSource(get(), get()) }
        single { GooglePlayGamesLoginDataSource(get(), get(), get()) }
        single { GoogleSignInDataSource() }
        single { PromotionDataSource(get()) }

        single { GateRepository(get()) }
        single { GooglePlayGamesLoginRepository(get()) }

        // Singles, so the interactor that emits a gate state and whoever collects it hold the same
        // flow; a factory here would give each side its own flow.
        single { GateStateObserver() }
        single { GateBackKeyObserver() }

        factory<OpenGateInteractor> { DefaultOpenGateInteractor(get(), get()) }
        // The three lazy { get() } arguments are the terms repository, extra-terms interactor and
        // terms observer, resolved only when a login first reads them; each injection builds a new
        // interactor.
        factory<LoginInteractor> { DefaultLoginInteractor(get(), get(), get(), get(), lazy { get() }, lazy { get() }, lazy { get() }, get(), get()) }
        factory<DeleteDeviceIdpInteractor> { DefaultDeleteDeviceIdpInteractor(get()) }
        single<GooglePlayGamesLoginInteractor> { DefaultGooglePlayGamesLoginInteractor(get()) }
        single<GoogleSignInInteractor> { DefaultGoogleSignInInteractor(get()) }

        // A factory, so each resolution gets a fresh GateViewModel, while PromotionViewModel below
        // is a single instance kept by Koin.
        factory { GateViewModel(get(), get(), get(), get(), get(), get()) }
        single { PromotionViewModel(get()) }
    }

    override val module: Module
        get() = koinModule

    override val mocked: Module
        get() = koinModule

    /**
     * Gateway.reception is handed over as a lambda, so this line does not read it; createFollowing
     * decides when it is read.
     */
    private inline fun <reified T : Any> service(retrofit: SolveDexRetrofit): T =
        retrofit.createFollowing<T> { Gateway.reception }
}
