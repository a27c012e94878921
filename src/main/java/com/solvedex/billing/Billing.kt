package com.solvedex.billing

import android.app.Activity

import com.solvedex.billing.galaxystore.GalaxyStoreBillingClient
import com.solvedex.billing.googleplay.GooglePlayBillingClient
import com.solvedex.billing.onestore.OnestoreBillingClient
import com.solvedex.core.di.SolveDexKoinComponent
import com.samsung.android.sdk.iap.lib.constants.HelperDefine

// SDK 내부에서 사용되는 billing client 동작 method
object Billing : SolveDexKoinComponent {
    /**
     * Null until initialize succeeds. Until then, calls do nothing or return false or an empty
     * string.
     */
    private var _billingClient: IBillingClient? = null

    /**
     * 빌링 API 사용 가능 여부를 반환합니다.
     * @return          billing client가 사용 가능한 경우 true를 반환하며, 그렇지 않은 경우 false를 반환합니다.
     * */
    @JvmStatic
    fun isAvailable(): Boolean
    {
        return _billingClient?.isAvailable() ?: false
    }

    /**
     * {@link #startPurchase(Activity, String, String, String)} 메서드를 사용하기 위해 빌링 클라이언트를 초기화합니다.
     * @param activity      현재 액티비티
     * @param storeTypeString   아래를 참고하세요.
     *                              use {@link #PlayStore};
     *                              use {@link #OneStore};
     *                              use {@link #GalaxyStore};
     * @param billingListener 빌링 앱에 등록된 상품의 구매 상태를 확인하려면 이 리스너를 설정해야 합니다.
     */
    @JvmStatic
    fun initialize(
        activity: Activity,
        storeTypeString: String,
        productConfigurations: List<ProductConfiguration>,
        billingListener: IBillingListener
    ) {
        // An unknown string maps to StoreType.None and takes the else branch. It returns before
        // assigning, so any client from an earlier initialize is kept.
        _billingClient = when (StoreType.fromString(storeTypeString)) {
            // Clients get the application context; the activity itself is only passed to
            // initialize.
            StoreType.PlayStore -> GooglePlayBillingClient(activity.applicationContext)
            StoreType.OneStore -> OnestoreBillingClient(activity.applicationContext, "")
            StoreType.GalaxyStore -> GalaxyStoreBillingClient(activity.applicationContext)
            else -> {
                billingListener.OnInitializeFailed(-1, "StoreType is Invalid")
                return
            }
        }

        _billingClient?.initialize(activity, billingListener, productConfigurations)
    }

    /**
     * 빌링 앱에 등록된 상품을 구매합니다.
     * @param activity      현재 액티비티
     * @param productId     빌링 앱에 등록된 상품의 고유 ID
     * @param offerToken    상품의 오퍼 토큰 값 (플레이스토어 전용)
     * @param extraData     유저 식별자 (갤럭시스토어 전용)
     */

    @JvmStatic
    fun startPurchase(activity: Activity, productId: String, offerToken: String, extraData: String) {
        // The client's boolean result is dropped here. Without a client, nothing happens.
        _billingClient?.startPurchase(activity, productId, offerToken, extraData)
    }


    /**
     * 결제가 서버로 전달된 뒤 해당 구매를 완료하도록 빌링 API에 알립니다.
     * @param transactionId 완료할 구매의 토큰 (플레이스토어), 혹은 주문 id (원스토어 / 갤럭시스토어)
     * @return 빌링 클라이언트의 처리 결과, 빌링 클라이언트가 없으면 false
     */
    @JvmStatic
    fun finishPurchase(transactionId: String) : Boolean {
        return _billingClient?.finishPurchase(transactionId) ?: false
    }

    /**
     * 제품/상품 세부 정보를 쿼리합니다.
     */
    @JvmStatic
    fun queryProducts(productConfigurations: List<ProductConfiguration>) {
        _billingClient?.queryProducts(productConfigurations)
    }

    /**
     * 이전에 구매한 항목을 검색합니다.
     */
    @JvmStatic
    fun queryPurchases() {
        _billingClient?.queryPurchases()
    }

    /**
     * 빌링 클라이언트에서 이미 소비된 모든 로컬 구매 기록을 지우고 구매 기록(소비된 기록 포함)을 다시 가져옵니다.
     * @param fetchListener callback to send results
     */
    @JvmStatic
    fun clearAndFetchPurchases(fetchListener: IBillingFetchPurchasesListener) {
        _billingClient?.clearAndFetchPurchases(fetchListener)
    }

    /**
     * Galaxy 스토어의 테스트/운영 모드를 설정합니다.
     * 빌링 클라이언트가 Galaxy 스토어용이 아니면 아무 동작도 하지 않습니다.
     * @param operationModeInt 테스트 실패 모드 -1
     *                         운영 모드 0
     *                         테스트 모드 1
     */
    @JvmStatic
    fun setGalaxyStoreOperationMode(operationModeInt: Int) {
        // Any value other than 0, 1 or -1 falls back to production mode.
        val operationMode = when (operationModeInt) {
            0 -> HelperDefine.OperationMode.OPERATION_MODE_PRODUCTION
            1 -> HelperDefine.OperationMode.OPERATION_MODE_TEST
            -1 -> HelperDefine.OperationMode.OPERATION_MODE_TEST_FAILURE
            else -> HelperDefine.OperationMode.OPERATION_MODE_PRODUCTION
        }
        (_billingClient as? GalaxyStoreBillingClient)?.setOperationMode(operationMode)
    }

    /**
     * Returns an empty string when there is no client or the client returns null.
     */
    @JvmStatic
    fun getStoreCode(): String = _billingClient?.getStoreCode() ?: ""

    /**
     * Returns store country code for products
     * @param listener listener to receive the result
     */
    @JvmStatic
    fun getStoreCountryCode(listener: IBillingGetStoreCountryCodeListener) {

        // Unlike the other calls, this one answers through the listener when no client exists, so
        // the caller still gets a callback.
        if (_billingClient == null) {
            listener.OnGetStoreCountryCodeFailed(
                BillingGetStoreCountryCodeError.Unavailable.code,
                "Billing client is not initialized"
            )

            return
        }

        // The safe call is needed because _billingClient is a mutable property and cannot be
        // smart-cast.
        _billingClient?.getStoreCountryCode(listener)
    }
}
