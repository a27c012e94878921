/*
 * Registers the identifier feature's objects in a Koin container: five data sources, five
 * repositories each built from a dependency the container resolves, and one interactor that takes
 * all five repositories. Every binding is a single, so each object is created once per container
 * on first lookup. Building the module also touches the session-expire observer, and the mocked
 * variant returns this same module.
 */
package com.solvedex.identifier.di

import com.solvedex.core.di.SolveDexModule
import com.solvedex.identifier.data.datasource.AdvertisingIdDataSource
import com.solvedex.identifier.data.datasource.AndroidIdDataSource
import com.solvedex.identifier.data.datasource.AnonymousIdDataSource
import com.solvedex.identifier.data.datasource.FgsIdDataSource
import com.solvedex.identifier.data.datasource.IdentifierPrefsDataSource
import com.solvedex.identifier.data.repository.AdvertisingIdRepository
import com.solvedex.identifier.data.repository.AndroidIdRepository
import com.solvedex.identifier.data.repository.AnonymousIdRepository
import com.solvedex.identifier.data.repository.FgsIdRepository
import com.solvedex.identifier.data.repository.IdentifierPrefsRepository
import com.solvedex.identifier.data.repository.impl.DefaultAdvertisingIdRepository
import com.solvedex.identifier.data.repository.impl.DefaultAndroidIdRepository
import com.solvedex.identifier.data.repository.impl.DefaultAnonymousIdRepository
import com.solvedex.identifier.data.repository.impl.DefaultFgsIdRepository
import com.solvedex.identifier.data.repository.impl.DefaultIdentifierPrefsRepository
import com.solvedex.identifier.domain.interactor.IdentifierInteractor
import com.solvedex.identifier.domain.interactor.impl.DefaultIdentifierInteractor
import com.solvedex.identifier.domain.observer.SessionExpireObserver
import org.koin.core.module.Module
import org.koin.dsl.module

object IdentifierModule : SolveDexModule {

    /**
     * As an initialized val, this block runs once, when the object is first accessed.
     */
    override val module: Module = module {
        single { AnonymousIdDataSource() }
        single { FgsIdDataSource() }
        // Koin finds this argument by the constructor parameter's type; if nothing in the
        // container provides that type, it fails when this single is first requested.
        single { AdvertisingIdDataSource(get()) }
        single { IdentifierPrefsDataSource() }
        single { AndroidIdDataSource() }

        // Each repository is bound to its interface, so lookups must ask for the interface; asking
        // for the Default class finds nothing.
        single<AnonymousIdRepository> { DefaultAnonymousIdRepository(get()) }
        single<FgsIdRepository>  { DefaultFgsIdRepository(get()) }
        single<AdvertisingIdRepository> { DefaultAdvertisingIdRepository(get()) }
        single<IdentifierPrefsRepository> { DefaultIdentifierPrefsRepository(get()) }
        single<AndroidIdRepository> { DefaultAndroidIdRepository(get()) }

        single<IdentifierInteractor> {
            // The explicit type arguments fix which repository fills each constructor slot, and
            // all five are registered above in this module.
            DefaultIdentifierInteractor(
                get<AdvertisingIdRepository>(),
                get<IdentifierPrefsRepository>(),
                get<AndroidIdRepository>(),
                get<AnonymousIdRepository>(),
                get<FgsIdRepository>()
            )
        }

        // Referencing the observer object initializes it along with the module
        val observer = SessionExpireObserver
    }

    // The identifiers need nothing that only an activity gives: the same bindings.
    override val mocked: Module
        get() = module

}
