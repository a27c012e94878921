/*
 * Registers core dependencies with Koin as two parallel graphs: module for normal runs and mocked,
 * which differs only in taking SolveDexConfig from SolveDexConfig.mocked. Every binding is a
 * single, so each Koin container builds one shared instance per type on first request and reuses
 * it for later lookups. Constructor arguments come from get(), which resolves other definitions in
 * the same container when the instance is created.
 */
package com.solvedex.core.di

import android.content.Context
import com.solvedex.core.AuthGateMetadataManager
import com.solvedex.core.data.SolveDexConfig
import com.solvedex.core.data.datasource.LocalDeviceSecretDataSource
import com.solvedex.core.data.repository.DeviceSecretRepository
import com.solvedex.core.data.repository.impl.DefaultDeviceSecretRepository
import com.solvedex.core.domain.interactor.DeviceSecretInteractor
import com.solvedex.core.domain.interactor.impl.DefaultDeviceSecretInteractor
import com.solvedex.core.domain.interactor.impl.DefaultLogContextInteractor
import com.solvedex.core.domain.observer.DeviceIdpListObserver
import com.solvedex.core.domain.observer.MetadataReceiveObserver
import com.solvedex.core.network.LogContextWrapper
import com.solvedex.melletia.theme.CwcColorTheme
import com.melletia.solvedex.design.theme.ColorTheme
import com.melletia.solvedex.design.theme.SolveDexColorTheme
import org.koin.core.module.Module
import org.koin.dsl.module

object SolveDexCoreModule : SolveDexModule {
  override val module: Module = module {
    // The argument is resolved from the container when the config is first requested, and Koin
    // throws if no matching definition exists.
    single { SolveDexConfig(get()) }

    single { LogContextWrapper(get(), get()) }

    single { DefaultLogContextInteractor() }

    single<DeviceIdpListObserver> { DeviceIdpListObserver() }

    single<MetadataReceiveObserver> { MetadataReceiveObserver() }

    single<AuthGateMetadataManager> { AuthGateMetadataManager() }

    single<LocalDeviceSecretDataSource> { LocalDeviceSecretDataSource() }

    single<DeviceSecretRepository> { DefaultDeviceSecretRepository(get()) }

    single<DeviceSecretInteractor> { DefaultDeviceSecretInteractor(get()) }

    // This needs a Context definition in the container, such as one registered through
    // androidContext.
    single<ColorTheme> { makeColorTheme(context = get()) }
  }

  /**
   * Same bindings as module except SolveDexConfig, which comes from SolveDexConfig.mocked; keep both
   * lists in step.
   */
  override val mocked: Module = module {
    single { SolveDexConfig.mocked }

    single { LogContextWrapper(get(), get()) }

    single { DefaultLogContextInteractor() }

    single<DeviceIdpListObserver> { DeviceIdpListObserver() }

    single<MetadataReceiveObserver> { MetadataReceiveObserver() }

    single<AuthGateMetadataManager> { AuthGateMetadataManager() }

    single<LocalDeviceSecretDataSource> { LocalDeviceSecretDataSource() }

    single<DeviceSecretRepository> { DefaultDeviceSecretRepository(get()) }

    single<DeviceSecretInteractor> { DefaultDeviceSecretInteractor(get()) }

    single<ColorTheme> { makeColorTheme(context = get()) }
  }

  /**
   * The substring checks run in order and the first match wins. A null package name fails both
   * checks through ?. and == true, so it falls through to SolveDexColorTheme. For example,
   * "com.acme.sdkdemo" gives CwcColorTheme and "com.acme.app" gives SolveDexColorTheme.
   */
  private fun makeColorTheme(context: Context): ColorTheme {
    return when {
      context.packageName?.contains("cwc") == true -> {
        CwcColorTheme(context)
      }

      context.packageName?.contains("sdkdemo") == true -> {
        CwcColorTheme(context)
      }

      else -> SolveDexColorTheme(context)
    }
  }
}
