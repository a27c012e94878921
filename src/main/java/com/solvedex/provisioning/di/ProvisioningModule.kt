/*
 * Declares the provisioning feature's Koin module, which wires Retrofit services,
 * PlayerPrefs-backed stores, remote data sources, repositories, result observers, interactors and
 * view models. Each layer resolves the one below it: view models get interactors, interactors get
 * repositories and observers, repositories get stores and data sources, and data sources get
 * services. The gateway service's URL is fixed when that single is first built, while the metadata
 * and extra-terms services take a lambda for their URL. SolveDexConfig, SolveDexRetrofit and
 * AdvertisingIdRepository are not declared here, so another loaded module must supply them.
 */
package com.solvedex.provisioning.di

import com.solvedex.core.Gateway
import com.solvedex.core.data.SolveDexConfig
import com.solvedex.core.data.ReceptionType
import com.solvedex.core.di.SolveDexModule
import com.solvedex.core.network.SolveDexRetrofit
import com.solvedex.core.storage.PlayerPrefs
import com.solvedex.identifier.data.repository.AdvertisingIdRepository
import com.solvedex.provisioning.constant.GatewayPath
import com.solvedex.provisioning.data.datasource.DeviceIdpDataSource
import com.solvedex.provisioning.data.datasource.GatewayDataSource
import com.solvedex.provisioning.data.datasource.MetadataDataSource
import com.solvedex.provisioning.data.datasource.RemoteTermsDataSource
import com.solvedex.provisioning.data.repository.AgetestRepository
import com.solvedex.provisioning.data.repository.DeviceIdpRepository
import com.solvedex.provisioning.data.repository.GatewayRepository
import com.solvedex.provisioning.data.repository.MetadataRepository
import com.solvedex.provisioning.data.repository.TermsRepository
import com.solvedex.provisioning.data.repository.impl.DefaultAgetestRepository
import com.solvedex.provisioning.data.repository.impl.DefaultDeviceIdpRepository
import com.solvedex.provisioning.data.repository.impl.DefaultGatewayRepository
import com.solvedex.provisioning.data.repository.impl.DefaultMetadataRepository
import com.solvedex.provisioning.data.repository.impl.DefaultTermsRepository
import com.solvedex.provisioning.data.service.ExtraTermsRemoteService
import com.solvedex.provisioning.data.service.GatewayService
import com.solvedex.provisioning.data.service.MetadataRemoteService
import com.solvedex.provisioning.data.store.AgeLocalDataStore
import com.solvedex.provisioning.data.store.MetadataCacheStore
import com.solvedex.provisioning.data.store.TermsDataStore
import com.solvedex.provisioning.domain.interactor.AgetestInteractor
import com.solvedex.provisioning.domain.interactor.CheckPhaseInteractor
import com.solvedex.provisioning.domain.interactor.ExtraTermsInteractor
import com.solvedex.provisioning.domain.interactor.GatewayInteractor
import com.solvedex.provisioning.domain.interactor.GetDeviceIdpLoginDataInteractor
import com.solvedex.provisioning.domain.interactor.MetadataInteractor
import com.solvedex.provisioning.domain.interactor.TermsInteractor
import com.solvedex.provisioning.domain.interactor.impl.DefaultAgetestInteractor
import com.solvedex.provisioning.domain.interactor.impl.DefaultCheckPhaseInteractor
import com.solvedex.provisioning.domain.interactor.impl.DefaultExtraTermsInteractor
import com.solvedex.provisioning.domain.interactor.impl.DefaultGatewayInteractor
import com.solvedex.provisioning.domain.interactor.impl.DefaultGetDeviceIdpLoginDataInteractor
import com.solvedex.provisioning.domain.interactor.impl.DefaultMetadataInteractor
import com.solvedex.provisioning.domain.interactor.impl.DefaultTermsInteractor
import com.solvedex.provisioning.domain.observer.AgetestObserver
import com.solvedex.provisioning.domain.observer.TermsObserver
import com.solvedex.provisioning.presentation.viewmodel.AgetestViewModel
import com.solvedex.provisioning.presentation.viewmodel.TermsViewModel
import com.solvedex.push.PushManager
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Module for Provisioning Service, contains the DI declaration for its responsibilities.
 */
object ProvisioningModule : SolveDexModule {
    /**
     * Built once when the object is first used. Each single is created on its first get and then
     * shared for the life of the Koin container, while each factory builds a new instance on every
     * get.
     */
    private val koinModule =
        module {
            //region Services
            single<GatewayService> {
                // Because this is a single, config.gatewayBaseUrl and config.receptionType are
                // read only once, so changing them afterwards does not reach the cached
                // GatewayService.
                makeGatewayService(
                    config = get(),
                    retrofit = get(),
                )
            }
            // Each request reads Gateway.reception, the latest gateway answer's. An empty string
            // selects the derived account endpoint inside makeMetadataService.
            single<MetadataRemoteService> {
                makeMetadataService(
                    baseUrl = { Gateway.reception },
                    config = get(),
                    retrofit = get(),
                )
            }
            // Uses the same URL lambda and fallback as the metadata service, but it is a separate
            // single, so it gets its own Retrofit service instance.
            single<ExtraTermsRemoteService> {
                makeExtraTermsService(
                    baseUrl = { Gateway.reception },
                    config = get(),
                    retrofit = get(),
                )
            }
            //endregion Services

            //region Data sources
            single<MetadataCacheStore> {
                // A single, so the metadata data source, and everything built on it, works with
                // this one instance.
                MetadataCacheStore()
            }
            single {
                // PlayerPrefs is taken from its own getInstance rather than from Koin, so the
                // mocked module still uses the real PlayerPrefs instance.
                AgeLocalDataStore(PlayerPrefs.getInstance())
            }
            single {
                TermsDataStore(PlayerPrefs.getInstance())
            }
            //region Remote sources
            single<GatewayDataSource> {
                // The single GatewayService is injected here, so this data source uses the URL
                // that was fixed when that service was made.
                GatewayDataSource(
                    gatewayService = get<GatewayService>(),
                )
            }
            // This shares the MetadataRemoteService single with DeviceIdpDataSource, so both follow
            // the same reception URL.
            single<MetadataDataSource> {
                MetadataDataSource(
                    cacheStore = get<MetadataCacheStore>(),
                    remoteService = get<MetadataRemoteService>(),
                )
            }
            single<DeviceIdpDataSource> {
                DeviceIdpDataSource(
                    remoteService = get<MetadataRemoteService>(),
                )
            }
            // Takes the config as well as the service. The service's base URL is resolved through
            // Gateway.reception, like the metadata service's.
            single<RemoteTermsDataSource> {
                RemoteTermsDataSource(
                    config = get<SolveDexConfig>(),
                    service = get<ExtraTermsRemoteService>(),
                )
            }
            //endregion Remote sources
            //endregion Data sources

            //region Repositories
            single<GatewayRepository> {
                // The config is passed again here, next to the data source whose service was
                // already built from it.
                DefaultGatewayRepository(
                    config = get<SolveDexConfig>(),
                    dataSource = get<GatewayDataSource>(),
                )
            }
            single<AgetestRepository> {
                DefaultAgetestRepository(
                    localStore = get<AgeLocalDataStore>(),
                )
            }
            // This and TermsRepository resolve the same TermsDataStore single, so they read and
            // write the same store instance.
            single<MetadataRepository> {
                DefaultMetadataRepository(
                    metadataDataSource = get<MetadataDataSource>(),
                    termsDataStore = get<TermsDataStore>(),
                    config = get<SolveDexConfig>(),
                )
            }
            single<TermsRepository> {
                // PushManager comes from its own getInstance and not from Koin, so tests cannot
                // swap it through this module.
                DefaultTermsRepository(
                    termsDataStore = get<TermsDataStore>(),
                    remoteTermsDataSource = get<RemoteTermsDataSource>(),
                    pushManager = PushManager.getInstance(),
                )
            }
            single<DeviceIdpRepository> {
                DefaultDeviceIdpRepository(
                    dataSource = get<DeviceIdpDataSource>(),
                )
            }
            //endregion Repositories

            //region Observers
            single<AgetestObserver> {
                // The observers are singles while the interactors that use them are factories, so
                // every AgetestInteractor and TermsInteractor instance shares one observer of its
                // type.
                AgetestObserver()
            }
            single<TermsObserver> {
                TermsObserver()
            }
            //endregion Observers

            //region Interactors
            factory<AgetestInteractor> {
                // A factory, so each resolution, including each AgetestViewModel, gets a new
                // interactor. They all still share the repository and observer singles.
                DefaultAgetestInteractor(
                    agetestRepository = get<AgetestRepository>(),
                    resultObserver = get<AgetestObserver>(),
                )
            }
            // Unlike the other interactors, this one is a single. It keeps the same repositories
            // and config for the whole container's life.
            single<CheckPhaseInteractor> {
                DefaultCheckPhaseInteractor(
                    agetestRepository = get<AgetestRepository>(),
                    termsRepository = get<TermsRepository>(),
                    solveDexConfig = get<SolveDexConfig>(),
                )
            }
            factory<GatewayInteractor> {
                // AdvertisingIdRepository must be declared in another loaded module. If it is not,
                // Koin fails when this factory is resolved, not when the module loads.
                DefaultGatewayInteractor(
                    gatewayRepository = get<GatewayRepository>(),
                    advertisingIdRepository = get<AdvertisingIdRepository>(),
                )
            }
            factory<MetadataInteractor> {
                DefaultMetadataInteractor(
                    metadataRepository = get<MetadataRepository>(),
                    advertisingIdRepository = get<AdvertisingIdRepository>(),
                )
            }
            factory<TermsInteractor> {
                DefaultTermsInteractor(
                    termsRepository = get<TermsRepository>(),
                    resultObserver = get<TermsObserver>(),
                )
            }
            factory<ExtraTermsInteractor> {
                DefaultExtraTermsInteractor(
                    termsRepository = get<TermsRepository>(),
                )
            }
            // A single, so every caller shares one instance over the one DeviceIdpRepository.
            single<GetDeviceIdpLoginDataInteractor> {
                DefaultGetDeviceIdpLoginDataInteractor(
                    repository = get<DeviceIdpRepository>(),
                )
            }
            //endregion Interactors

            //region View models
            factory {
                // A factory, so every get builds a new view model. How long it lives depends on
                // the caller that resolves it.
                AgetestViewModel(
                    agetestInteractor = get<AgetestInteractor>(),
                )
            }
            factory {
                TermsViewModel(
                    termsInteractor = get<TermsInteractor>(),
                )
            }
            //endregion View models
        }

    /**
     * Both this and mocked return the same koinModule instance, so loading either one registers
     * identical bindings.
     */
    override val module: Module
        get() = koinModule

    // Every binding takes its config from Koin, so beside SolveDexCoreModule.mocked these are the
    // mocked bindings.
    override val mocked: Module
        get() = koinModule

    /**
     * Returns a service whose base URL is config.gatewayBaseUrl, or the GatewayPath for the
     * reception type when gatewayBaseUrl is empty.
     */
    private fun makeGatewayService(
        config: SolveDexConfig,
        retrofit: SolveDexRetrofit,
    ): GatewayService {
        // The when is used as a value with no else branch, so it must cover every ReceptionType,
        // and adding a new constant stops compilation until a path is mapped here.
        val path =
            when (config.receptionType) {
                ReceptionType.ORIGIN -> GatewayPath.Origin.path
                ReceptionType.CLONE -> GatewayPath.Clone.path
                ReceptionType.KRF -> GatewayPath.KRF.path
            }
        // Example: with gatewayBaseUrl "" and receptionType CLONE, the URL is
        // GatewayPath.Clone.path. With any non-empty gatewayBaseUrl, that value is used for all
        // three reception types.
        return retrofit
            .createRetrofit(config.gatewayBaseUrl.ifEmpty { path })
            .create(GatewayService::class.java)
    }

    /**
     * The baseUrl argument is a lambda instead of a String, so it is evaluated inside
     * createFollowing and not once when the single is created.
     */
    private fun makeMetadataService(
        baseUrl: () -> String,
        config: SolveDexConfig,
        retrofit: SolveDexRetrofit,
    ): MetadataRemoteService {
        // An empty Gateway.reception falls back to the account endpoint built from config.env and
        // config.receptionType. A non-empty value is used as is. The value is read at each
        // request, so a later gateway answer reaches the cached service.
        return retrofit.createFollowing<MetadataRemoteService> {
            baseUrl().ifEmpty {
                // This with block brings Gateway.Internal's accountEndpoint into scope so that it
                // can be called on config.env.
                with(Gateway.Internal) {
                    config.env.accountEndpoint(
                        receptionType = config.receptionType,
                    )
                }
            }
        }
    }

    /**
     * Same as makeMetadataService except for the service type, so any change to the URL fallback
     * has to be made in both functions.
     */
    private fun makeExtraTermsService(
        baseUrl: () -> String,
        config: SolveDexConfig,
        retrofit: SolveDexRetrofit,
    ): ExtraTermsRemoteService {
        return retrofit.createFollowing<ExtraTermsRemoteService> {
            baseUrl().ifEmpty {
                with(Gateway.Internal) {
                    config.env.accountEndpoint(
                        receptionType = config.receptionType,
                    )
                }
            }
        }
    }
}
