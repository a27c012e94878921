package com.solvedex.provisioning.manager

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.solvedex.breadcrumb.Breadcrumb
import com.solvedex.core.AuthGateMetadataManager
import com.solvedex.core.DeviceIdpLoginData
import com.solvedex.core.di.SolveDexKoinComponent
import com.solvedex.core.di.SolveDexKoinContext
import com.solvedex.core.dispatcher.DispatcherScope
import com.solvedex.core.domain.SolveDexResult
import com.solvedex.core.exception.SolveDexException
import com.solvedex.core.network.entity.SolveDexResponseCode
import com.solvedex.provisioning.di.ProvisioningModule
import com.solvedex.provisioning.domain.interactor.CheckPhaseInteractor
import com.solvedex.provisioning.domain.interactor.GatewayInteractor
import com.solvedex.provisioning.domain.interactor.GetDeviceIdpLoginDataInteractor
import com.solvedex.provisioning.domain.interactor.MetadataInteractor
import com.solvedex.provisioning.domain.model.CoreMetadata
import com.solvedex.provisioning.domain.observer.AgetestObserver
import com.solvedex.provisioning.domain.observer.TermsObserver
import com.solvedex.provisioning.presentation.view.AgetestActivity
import com.solvedex.provisioning.presentation.view.TermsActivity
import com.safedk.android.utils.Logger
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.inject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object ProvisioningManager : SolveDexKoinComponent {

    private const val TAG = "Provisioning"

    private val checkPhaseInteractor: CheckPhaseInteractor by inject()
    internal val metadataInteractor: MetadataInteractor by inject()
    internal val agetestObserver: AgetestObserver by inject()
    internal val termsObserver: TermsObserver by inject()
    internal val breadcrumb: Breadcrumb by inject()
    internal val authGateMetadataManager: AuthGateMetadataManager by inject()

    init {
        // 프로비저닝 모듈을 Koin 앱에 등록한다.
        SolveDexKoinContext.koinApp?.modules(ProvisioningModule.module)
    }

    /**
     * Runs the full start-up sequence in a fixed order: notification permission, gateway,
     * metadata, age test, then (only if the gateway succeeded) terms, force update, maintenance,
     * device IDP and the final result. Exactly one delegate callback is made per call, and each
     * branch returns right after it. The age test runs and the metadata is fetched even when the
     * gateway later turns out to have failed.
     */
    @JvmStatic
    fun load(activity: Activity, delegate: ProvisioningDelegate) {
        // Launched on the main scope, so each suspend step below finishes before the next starts,
        // while network work is moved to the IO dispatcher inside the helpers.
        DispatcherScope.mainCoroutineScope.launch {
            askPostNotificationsPermission(activity)

            val gatewayResponseCode = gateway()
            val metadataResult = metadata()

            ageTest(activity)
            // On a gateway failure its response code is the one reported, and terms, update,
            // maintenance and device IDP steps are all skipped.
            if (gatewayResponseCode != SolveDexResponseCode.Success) {
                delegate.onFailed(gatewayResponseCode.code)
                return@launch
            } else {
                terms(activity)
                // Force update is checked before maintenance, so when both apply only
                // onForceUpdate is called.
                val forceUpdate = checkForceUpdate()
                if (forceUpdate != null) {
                    delegate.onForceUpdate(forceUpdate.toJsonString())
                    return@launch
                }

                val maintenance = checkMaintenance()
                if (maintenance != null) {
                    delegate.onMaintenance(maintenance.toJsonString())
                    return@launch
                }

                /**
                 * 디바이스 IDP 사용 환경일 경우 디바이스 IDP 로그인 데이터를 가져온다.
                 * 결과는 AuthGateMetadataManager 에 넘긴다.
                 */
                if (metadataResult.get()?.isDeviceLoginEnabled == true) {
                    // This result never changes whether onSucceeded or onFailed is called.
                    val result = fetchDeviceIdp()
                    Log.d(TAG, "fetchDeviceIdp result: $result")
                    // Only a successful, non-null list is forwarded; a failed fetch leaves
                    // AuthGateMetadataManager untouched and does not stop the success path.
                    result.get()?.let { authGateMetadataManager.updateDeviceIdpLoginData(it) }
                }

                try {
                    // getOrThrow raises SolveDexException for a failed metadata result. Only that
                    // type is caught here, so any other exception is not turned into onFailed.
                    val metadata = metadataResult.getOrThrow()
                    delegate.onSucceeded(metadata.toJsonString())
                } catch (e: SolveDexException) {
                    delegate.onFailed(e.responseCode.code)
                    Log.d(TAG, "SolveDexException ${e.message!!}")
                }
            }
            Log.d(TAG, "provisioning finish")
        }
    }

    /**
     * A shorter path with no permission, age or terms steps; unlike load, metadata is only fetched
     * after the gateway has succeeded.
     */
    @JvmStatic
    fun fetchMetadata(activity: Activity, delegate: FetchMetadataDelegate) {
        DispatcherScope.mainCoroutineScope.launch {
            val gatewayResponseCode = gateway()
            if (gatewayResponseCode != SolveDexResponseCode.Success) {
                delegate.onFailed(gatewayResponseCode.code)
            } else {
                val metadataResult = metadata()
                try {
                    val metadata = metadataResult.getOrThrow()
                    delegate.onSucceeded(metadata.toJsonString())
                } catch (e: SolveDexException) {
                    delegate.onFailed(e.responseCode.code)
                    Log.d(TAG, "SolveDexException ${e.message!!}")
                }
            }
        }
    }

    /**
     * Suspends load until the continuation is resumed. When a request is needed,
     * requestPostNotifications receives the continuation and is what resumes it; otherwise it
     * resumes at once with true.
     */
    private suspend fun askPostNotificationsPermission(activity: Activity): Boolean {
        return suspendCoroutine {
            if (checkPhaseInteractor.mustRequestPostNotification()) {
                DispatcherScope.mainCoroutineScope.launch {
                    requestPostNotifications(activity, it)
                }
            } else {
                it.resume(true)
            }
        }
    }

    /**
     * inject here yields a lazy holder rather than a resolved instance, and that holder is what is
     * passed to fetchGateway.
     */
    private suspend fun gateway(): SolveDexResponseCode {
        val interactor = inject<GatewayInteractor>()
        return withContext(DispatcherScope.ioDispatcher) {
            fetchGateway(interactor)
        }
    }

    private suspend fun metadata(): SolveDexResult<CoreMetadata> {
        return withContext(DispatcherScope.ioDispatcher) {
            // Qualified so it names the package-level function and not this object's two-argument
            // fetchMetadata.
            com.solvedex.provisioning.manager.fetchMetadata()
        }
    }

    /**
     * When no age test is needed the coroutine resumes immediately with true. Otherwise the
     * continuation is handed to ageTestLaunch before the activity is started, and load stays
     * suspended until that continuation is resumed.
     */
    private suspend fun ageTest(activity: Activity): Boolean {
        return suspendCoroutine {
            if (!checkPhaseInteractor.mustTestAge()) {
                it.resume(true)
            } else {
                breadcrumb.solvedexTrack("", "entranceAgetest")

                val intent = Intent(activity, AgetestActivity::class.java)
                DispatcherScope.defaultCoroutineScope.ageTestLaunch(it, activity, intent)
                safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(activity, intent)
            }
        }
    }

    /**
     * Works like ageTest, but the start-activity lambda is both given to termsLaunch and called
     * once right away; the intent carries FLAG_ACTIVITY_NEW_TASK.
     */
    private suspend fun terms(activity: Activity): Boolean {
        return suspendCoroutine {
            if (!checkPhaseInteractor.mustCheckTerms()) {
                it.resume(true)
            } else {
                breadcrumb.solvedexTrack("", "attemptInitialTerms")

                val startActivityLambda = {
                    val intent = Intent(activity, TermsActivity::class.java).apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    activity.startActivity(intent)
                }
                DispatcherScope.defaultCoroutineScope.termsLaunch(it, startActivityLambda)
                startActivityLambda()
            }
        }
    }

    /**
     * Returns null when no maintenance is going on; otherwise it copies the current Maintenance
     * url, message, end time and extra into an APP_MAINTENANCE info.
     */
    private fun checkMaintenance(): AppMaintenanceInfo? {
        return if (Maintenance.onGoing) {
            AppMaintenanceInfo(
                AppMaintenanceInfo.AppMaintenanceType.APP_MAINTENANCE,
                Maintenance.url,
                Maintenance.message,
                Maintenance.endTime,
                Maintenance.extra
            )
        } else null
    }

    /**
     * A force update carries only the url; message and extra are empty and the end time is 0.
     */
    private fun checkForceUpdate(): AppMaintenanceInfo? {
        return if (Update.forceUpdate()) {
            AppMaintenanceInfo(
                AppMaintenanceInfo.AppMaintenanceType.FORCE_UPDATE,
                Update.url,
                "",
                0L,
                ""
            )
        } else null
    }

    private suspend fun fetchDeviceIdp(): SolveDexResult<List<DeviceIdpLoginData>> {
        // Declared with by, so the interactor is resolved on first access inside withContext, on
        // the IO dispatcher.
        val interactor by inject<GetDeviceIdpLoginDataInteractor>()
        return withContext(DispatcherScope.ioDispatcher) {
            interactor.fetchDeviceIdpLoginData()
        }
    }

    /**
     * Writes a debug log line, then starts the activity; a null intent is ignored and nothing is
     * started.
     */
    @JvmStatic
    fun safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(activity: Activity, intent: Intent?) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V")
        if (intent == null) {
            return
        }
        activity.startActivity(intent)
    }

}
