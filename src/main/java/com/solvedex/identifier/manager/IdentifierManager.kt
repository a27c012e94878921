/*
 * Sets up identifier support inside the SDK's Koin container and exposes device and app
 * identifiers as static calls. initialize registers the caller's AdvertisingDelegate and
 * IdentifierModule, initializes the interactor with the application context, then stores a
 * snapshot of five identifiers in LogContextWrapper. Every getter reads straight from the injected
 * IdentifierInteractor, so each call fetches its value from the interactor rather than from the
 * cached snapshot.
 */
package com.solvedex.identifier.manager

import com.solvedex.core.SolveDexSDK
import com.solvedex.core.di.SolveDexKoinComponent
import com.solvedex.core.di.SolveDexKoinContext
import com.solvedex.core.network.LogContextWrapper
import com.solvedex.identifier.di.IdentifierModule
import com.solvedex.identifier.domain.entity.IsFirstCreated
import com.solvedex.identifier.domain.interactor.IdentifierInteractor
import org.koin.core.component.inject
import org.koin.dsl.module

object IdentifierManager : SolveDexKoinComponent {

    private var cachedIdentifier: LogContextWrapper.Identifier? = null

    /**
     * 광고 델리게이트와 식별자 모듈을 등록하고, 식별자를 로그 컨텍스트에 설정합니다.
     */
    @Synchronized
    @JvmStatic
    fun initialize(delegate: AdvertisingDelegate) {
        // A null koinApp skips this registration without an error.
        SolveDexKoinContext.koinApp?.modules(
            module {
                single { delegate }
            }
        )
        SolveDexKoinContext.koinApp?.modules(IdentifierModule.module)
        // With no application context nothing below runs: the interactor is not initialized and
        // LogContextWrapper.identifier is left unchanged.
        SolveDexSDK.applicationContext?.let {
            identifierInteractor.initialize(it)
            // The getters run only after the interactor has been initialized, so the snapshot
            // holds the values that initialization produced.
            cachedIdentifier = LogContextWrapper.Identifier(
                fgsId = getFgsId(),
                anonymousId = getAnonymousId(),
                appInstalledId = getAppInstalledId(),
                melletiaId = getMelletiaId(),
                semiDeviceId = getAndroidId()
            )
            // The !! cannot throw, because the field was assigned just above inside this
            // synchronized call.
            LogContextWrapper.identifier = cachedIdentifier!!
        }
    }

    /**
     * 광고식별아이디를 가져옵니다.
     *
     * @return 광고식별자
     */

    @JvmStatic
    fun getAdvertisingId(): String {
        return identifierInteractor.advertisingId
    }

    /**
     * 기기의 광고추적한정허용여부를 반환합니다.
     *
     * @return advertising tracking 여부
     */

    @JvmStatic
    fun isAdTrackingEnabled(): Boolean {
        return identifierInteractor.isAdTrackingEnabled
    }

    /**
     * 앱 설치 ID 를 반환합니다.
     *
     * @return 앱 설치 개체 ID 값
     */
    @JvmStatic
    fun getAppInstalledId(): String {
        // Passes a new default IsFirstCreated on each call.
        return identifierInteractor.getAppInstalledId(IsFirstCreated())
    }

    @JvmStatic
    fun getAppInstalledId(isFirstCreated: IsFirstCreated): String {
        return identifierInteractor.getAppInstalledId(isFirstCreated)
    }

    /**
     * 서비스 식별 ID 를 반환합니다.
     */
    @JvmStatic
    fun getMelletiaId(): String {
        return identifierInteractor.melletiaId
    }

    /**
     * Android ID 를 반환합니다.
     */
    @JvmStatic
    fun getAndroidId(): String {
        return identifierInteractor.androidId
    }

    @JvmStatic
    fun getDeviceId(): String {
        return identifierInteractor.deviceId
    }

    /**
     * 익명 ID 를 반환합니다.
     */
    @JvmStatic
    fun getAnonymousId(): String {
        return identifierInteractor.anonymousId
    }

    /**
     * FGS ID 를 반환합니다.
     */
    @JvmStatic
    fun getFgsId(): String {
        return identifierInteractor.fgsId
    }

    /**
     * Koin's inject is lazy, so the interactor is resolved on first access, which inside
     * initialize comes after the module registration.
     */
    private val identifierInteractor: IdentifierInteractor by inject()
}
