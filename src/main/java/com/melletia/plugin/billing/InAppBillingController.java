/*
 * Connects to the Play Billing library and reports each result to static InAppBillingHelper
 * callbacks as an IabResult. Initialize builds the client and starts the connection. A successful
 * setup runs an inventory refresh made of four asynchronous queries in a fixed order: owned
 * purchases of one type, owned subscriptions, product details of one type, then subscription
 * product details. Each listener starts the next query, and a failure at any step ends the chain
 * early at the supplied QueryInventoryFinishedListener. A successful refresh replaces mInventory,
 * and the purchase, consume and acknowledge methods read product details and purchases from it, so
 * they depend on an earlier refresh. currentProcessProductType records which kind of flow was
 * launched, so onPurchasesUpdated can send its result to the subscribe callback or the purchase
 * callback.
 */
package com.melletia.plugin.billing;

import android.app.Activity;
import android.util.Log;

import text.lookup.StringTable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.melletia.plugin.billing.util.IabResult;
import com.melletia.plugin.billing.util.Inventory;

import wrappers.strings.WrappedStrings;

import text.source.StringSource;

import app.strings.StringResources;

import java.util.ArrayList;
import java.util.List;

import app.text.TextLookup;

import app.ui.StringLookup;

import org.json.JSONObject;

import text.values.StringValues;

/**
 * Initialize registers this object as the client's PurchasesUpdatedListener, so purchase-flow
 * outcomes from launchBillingFlow arrive in onPurchasesUpdated rather than in the launching
 * method.
 */
public class InAppBillingController implements PurchasesUpdatedListener
{
    private static final String TAG = "GoogleIAP";
    // List of all in app purchase types
    public static final String[] ALL_ITEM_TYPES = { StringSource.firstItemType(), StringLookup.secondItemType() };

    /**
     * The activity given to the client builder and to every launchBillingFlow call.
     */
    private final Activity mActivity;
    /**
     * Null until Initialize runs and null again after onDestroy; most methods call it directly, so
     * Initialize must come first.
     */
    private BillingClient mBillingClient;

    /**
     * Starts as an empty Inventory from the constructor and is replaced only by a successful
     * refresh; purchase, consume and acknowledge look products up here by id.
     */
    private Inventory mInventory = null;
    /**
     * Turns logDebug output on or off.
     */
    boolean mDebugLog = false;
    /**
     * Kept by Initialize so the connection listener, which runs later and asynchronously, can hand
     * these ids to setupInventory.
     */
    private List<String> mProductIdsForLazyLoad = null;
    /**
     * Set just before a billing flow is launched and cleared in onPurchasesUpdated; while it is
     * null, update results are not forwarded to any callback.
     */
    private String currentProcessProductType = null;

    /**
     * Only stores the activity and creates an empty inventory; the billing client is not built
     * until Initialize.
     */
    public InAppBillingController(Activity unityActivity)
    {
        mActivity = unityActivity;
        mInventory = new Inventory();
    }

    public Inventory getInventory(){return mInventory;}

    /**
     * All three conditions must hold: a client exists, its state is CONNECTED, and it reports
     * ready. This returns false before Initialize and after onDestroy.
     */
    public boolean isInAppStoreGooglePlayAvailable()
    {
        return mBillingClient != null && mBillingClient.getConnectionState() == BillingClient.ConnectionState.CONNECTED
                && mBillingClient.isReady();
    }

    public boolean isInventoryAvailable()
    {
        return mInventory != null;
    }

    /**
     * Each call builds a new client and replaces the old one. The connection is started only when
     * the client is not yet ready, and its outcome arrives later in mBillingClientStateListener.
     */
    public void Initialize(List<String> productIdsForLazyLoad)
    {
        mProductIdsForLazyLoad = productIdsForLazyLoad;
        mBillingClient = BillingClient.newBuilder(mActivity).setListener(this).enablePendingPurchases().build();

        if (!mBillingClient.isReady())
        {
            Log.d(StringLookup.initializeLogTag(), TextLookup.initializeLogMessage());
            mBillingClient.startConnection(mBillingClientStateListener);
        }
    }

    /**
     * On a successful setup, the initialized callback is deferred until the inventory refresh ends
     * through mGotInventoryListener. On a failed setup it fires at once with null JSON. A later
     * disconnect reports through the same callback with SERVICE_DISCONNECTED, so that callback can
     * arrive again after a successful start.
     */
    BillingClientStateListener mBillingClientStateListener = new BillingClientStateListener() {
        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {

            int responseCode = billingResult.getResponseCode();
            String responseMessage = billingResult.getDebugMessage();
            Log.d(TAG, "onBillingSetupFinished: " + responseCode + " " + responseMessage);

            IabResult result = new IabResult(responseCode, responseMessage);
            if (result.isSuccess()) {
                setupInventory(mProductIdsForLazyLoad);
            } else {
                InAppBillingHelper.callBackOnIAPInitialized(result, null);
            }
        }

        @Override
        public void onBillingServiceDisconnected() {
            Log.d(TAG, "onBillingServiceDisconnected");
            IabResult result = new IabResult(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED, "Billing service unavailable on device.");
            InAppBillingHelper.callBackOnIAPInitialized(result, null);
        }
    };

    /**
     * Loads into a fresh Inventory, so products and purchases left over from an earlier refresh
     * are not carried over. The result goes to the initialized callback.
     */
    public void setupInventory(List<String> moreSkus) {
        Log.d(WrappedStrings.setupInventoryLogTag(), StringTable.setupInventoryLogMessage());
        Inventory inventory = new Inventory();
        queryPurchases(inventory, moreSkus, mGotInventoryListener);
    }

    /**
     * Runs the same four-step chain as setupInventory; the only difference is that the result goes
     * to callBackOnFetchProduct.
     */
    public void fetchInventory(List<String> moreSkus) {
        Log.d(StringSource.fetchInventoryLogTag(), TextLookup.fetchInventoryLogMessage());
        Inventory inventory = new Inventory();
        queryPurchases(inventory, moreSkus, mFetchInventoryListener);
    }

    /**
     * On failure, the inventory from the failed query is dropped and the existing mInventory is
     * kept, creating an empty one if it is null. On success, the new one replaces it. The JSON is
     * always built from mInventory, so a failed refresh reports the previous state.
     */
    QueryInventoryFinishedListener mGotInventoryListener = new QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            // Is it a failure?
            if (result.isFailure()) {
                if (mInventory == null)
                    mInventory = new Inventory();
            }
            else {
                mInventory = inventory;
            }

            JSONObject inventoryJson = null;
            // If building the JSON throws, the keys added so far stay in place and the callback
            // still runs with that object.
            try
            {
                inventoryJson = new JSONObject();
                inventoryJson.put("productDetails", mInventory.getAllProductDetailJson());
                inventoryJson.put("purchases", mInventory.getAllPurchaseJson());
            }
            catch (Exception e) { }

            Log.d(TAG, "mGotInventoryListener");
            InAppBillingHelper.callBackOnIAPInitialized(result, inventoryJson);
        }
    };

    /**
     * Follows the same keep-or-replace rule as mGotInventoryListener and builds the same two-key
     * JSON, but reports through the fetch-product callback.
     */
    QueryInventoryFinishedListener mFetchInventoryListener = new QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            // Is it a failure?
            if (result.isFailure()) {
                if (mInventory == null)
                    mInventory = new Inventory();
            }
            else {
                mInventory = inventory;
            }

            JSONObject inventoryJson = null;
            try
            {
                inventoryJson = new JSONObject();
                inventoryJson.put("productDetails", mInventory.getAllProductDetailJson());
                inventoryJson.put("purchases", mInventory.getAllPurchaseJson());
            }
            catch (Exception e) { }

            Log.d(TAG, "mFetchInventoryListener");
            InAppBillingHelper.callBackOnFetchProduct(result, inventoryJson);
        }
    };

    /**
     * Each query chain makes exactly one call to this listener: at the first failing step, or
     * after the subscription product details succeed.
     */
    public interface QueryInventoryFinishedListener {
        /**
         * Called to notify that an inventory query operation completed.
         *
         * @param result The result of the operation.
         * @param inv The inventory.
         */
        public void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    /**
     * When the client is not ready, the listener is called synchronously with BILLING_UNAVAILABLE
     * and the inventory untouched. Otherwise the first step is the asynchronous owned-purchases
     * query for the type from StringValues.purchasesQueryProductType().
     */
    public void queryPurchases(final Inventory inventory, final List<String> moreSkus, final QueryInventoryFinishedListener listener) {

        if (!mBillingClient.isReady()) {
            Log.e(StringSource.queryPurchasesLogTag(), WrappedStrings.notReadyQueryLogMessage());
            listener.onQueryInventoryFinished(new IabResult(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE, StringValues.notReadyQueryMessage()), inventory);
            return;
        }

        mBillingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                .setProductType(StringValues.purchasesQueryProductType())
                .build(),
            inappPurchasesResponseListener(inventory, moreSkus, listener)
        );

        return;
    }

    //region queryPurchases
    private PurchasesResponseListener inappPurchasesResponseListener(final Inventory inv,
                                                                     final List<String> moreSkus, final QueryInventoryFinishedListener listener) {
        // Any non-OK response ends the chain with a failure result. On OK, every returned purchase
        // is recorded and the owned-subscriptions query is started with the same inventory, ids
        // and listener.
        return new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                Log.d(TAG, "QueryPurchases Response (inapp): " + purchases.size());

                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    IabResult result = new IabResult(billingResult.getResponseCode(), "Error refreshing inventory (querying owned inapp items).");
                    listener.onQueryInventoryFinished(result, inv);
                    return;
                }

                // Each purchase is recorded twice, through addPurchase and through the
                // type-specific addInappPurchase.
                for (Purchase purchase : purchases) {
                    inv.addPurchase(purchase);
                    inv.addInappPurchase(purchase);
                }

                // process subs
                mBillingClient.queryPurchasesAsync(
                        QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build(),
                    subsPurchasesResponseListener(inv, moreSkus, listener)
                );
            }
        };
    }

    private PurchasesResponseListener subsPurchasesResponseListener(final Inventory inv,
                                                                    final List<String> moreSkus, final QueryInventoryFinishedListener listener) {
        // The second step; it records subscriptions through addPurchase and addSubsPurchase, then
        // moves on to the product-details queries.
        return new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                Log.d(TAG, "QueryPurchases Response (subs): " + purchases.size());

                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    IabResult result = new IabResult(billingResult.getResponseCode(), "Error refreshing inventory (querying owned subs items).");
                    listener.onQueryInventoryFinished(result, inv);
                    return;
                }

                for (Purchase purchase : purchases) {
                    inv.addPurchase(purchase);
                    inv.addSubsPurchase(purchase);
                }

                queryProductDetails(inv, moreSkus, listener);
            }
        };
    }
    //endregion

    public void queryProductDetails(final Inventory inventory, final List<String> moreSkus, final QueryInventoryFinishedListener listener)
    {
        // The ids queried are the caller's moreSkus plus any owned ids of this type, merged by
        // setProductForQueryProductDetails.
        ArrayList<QueryProductDetailsParams.Product> productList = setProductForQueryProductDetails(inventory, moreSkus, StringValues.productDetailsQueryType());

        QueryProductDetailsParams inappQueryProductDetailsParams =
            QueryProductDetailsParams.newBuilder().setProductList(productList).build();

        Log.i(WrappedStrings.productDetailsLogTag(), WrappedStrings.productDetailsLogMessage());
        mBillingClient.queryProductDetailsAsync(
                inappQueryProductDetailsParams,
                inappProductDetailsResponseListener(inventory, moreSkus, listener)
            );
    }

    /**
     * Builds the query list with the requested ids first, in their order, followed by owned ids of
     * the given type that were not requested. For example, moreSkus [a, b] and owned [b, c] give
     * a, b, c. With null moreSkus only the owned ids are used, and duplicates inside moreSkus
     * itself are kept.
     */
    private ArrayList<QueryProductDetailsParams.Product> setProductForQueryProductDetails(Inventory inventory, List<String> moreSkus, String productType)
    {
        ArrayList<QueryProductDetailsParams.Product> ret = new ArrayList<>();

        List<String> ownedProductIds = inventory.getAllOwnedProductsIds(productType);

        if (moreSkus != null)
        {
            for (String sku : moreSkus) {
                ret.add(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(sku)
                        .setProductType(productType)
                        .build());
            }
        }

        for (String skuId : ownedProductIds)
        {
            if (moreSkus != null && moreSkus.contains(skuId)) {
                continue;
            }

            ret.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(skuId)
                    .setProductType(productType)
                    .build());
        }

        return ret;
    }

    /**
     * The third step. It adds every returned ProductDetails to the inventory, then repeats the
     * same id merge for the subscription type and starts the last query.
     */
    private ProductDetailsResponseListener inappProductDetailsResponseListener(final Inventory inv, final List<String> moreSkus, final QueryInventoryFinishedListener listener) {
        return new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                int responseCode = billingResult.getResponseCode();

                if (responseCode != BillingClient.BillingResponseCode.OK) {
                    IabResult result = new IabResult(responseCode, "Error refreshing inventory (querying prices of inapp items).");
                    listener.onQueryInventoryFinished(result, inv);
                    return;
                }

                for (ProductDetails productDetail : productDetailsList)
                    inv.addProductDetails(productDetail);

                Log.d(TAG, "onProductDetailsResponse (inapp): " + responseCode + " / count: " + productDetailsList.size());

                ArrayList<QueryProductDetailsParams.Product> productList = setProductForQueryProductDetails(inv, moreSkus, "subs");

                QueryProductDetailsParams subQueryProductDetailsParams =
                    QueryProductDetailsParams.newBuilder().setProductList(productList).build();

                Log.i(TAG, "queryProductDetailsAsync : subs");
                mBillingClient.queryProductDetailsAsync(
                        subQueryProductDetailsParams,
                        subsProductDetailsResponseListener(inv, moreSkus, listener)
                    );
            }
        };
    }

    /**
     * The last step. It adds the subscription details and then reports OK with the inventory that
     * has been filled in over the whole chain.
     */
    private ProductDetailsResponseListener subsProductDetailsResponseListener(final Inventory inv, final List<String> moreSkus, final QueryInventoryFinishedListener listener) {
        return new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                int responseCode = billingResult.getResponseCode();

                if (responseCode != BillingClient.BillingResponseCode.OK) {
                    IabResult result = new IabResult(responseCode, "Error refreshing inventory (querying prices of subs items).");
                    listener.onQueryInventoryFinished(result, inv);
                    return;
                }

                for (ProductDetails productDetail : productDetailsList)
                    inv.addProductDetails(productDetail);

                Log.d(TAG, "onProductDetailsResponse (subs): " + responseCode + " / count: " + productDetailsList.size());

                IabResult result = new IabResult(BillingClient.BillingResponseCode.OK, "Inventory refresh successful.");
                listener.onQueryInventoryFinished(result, inv);
            }
        };
    }


    /**
     * Requires a ready client and product details for productId already in mInventory. Products
     * whose type matches StringResources.rejectedPurchaseProductType() are refused with
     * ITEM_UNAVAILABLE.
     */
    public void purchaseInappProduct(String productId, String accessToken) {

        String purchaseTag = StringSource.purchaseLogTag();
        if (!mBillingClient.isReady()) {
            Log.e(purchaseTag, StringLookup.notReadyPurchaseLogMessage());
            InAppBillingHelper.callBackOnPurchaseFinished(
                    new IabResult(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE, WrappedStrings.notReadyPurchaseMessage()), null);
            return;
        }

        ProductDetails productDetail = mInventory.getProductDetails(productId);
        if (productDetail.getProductType().equals(StringResources.rejectedPurchaseProductType())) {
            InAppBillingHelper.callBackOnPurchaseFinished(
                    new IabResult(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE, StringTable.wrongProductTypeMessage()), null);
            return;
        }

        List<BillingFlowParams.ProductDetailsParams> productDetailsParams = new ArrayList<>();

        productDetailsParams.add(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(mInventory.getProductDetails(productId))
                        .build()
        );

        // The caller's accessToken is passed as the flow's account identifier.
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParams)
                .setObfuscatedAccountId(accessToken)
                .build();

        // This must be set before launching, because the flow's outcome comes back later in
        // onPurchasesUpdated and is routed by this value.
        currentProcessProductType = StringTable.inappProcessType();
        BillingResult billingResult = mBillingClient.launchBillingFlow(mActivity, billingFlowParams);

        int responseCode = billingResult.getResponseCode();
        String responseMessage = billingResult.getDebugMessage();
        Log.d(purchaseTag, new StringBuilder(StringLookup.launchResultPrefix())
                .append(responseCode).append(TextLookup.launchResultSeparator()).append(responseMessage).toString());

        // Zero is BillingResponseCode.OK, so the purchase callback fires here only when the flow
        // could not be launched; otherwise the outcome comes from onPurchasesUpdated.
        if(responseCode != 0) {
            InAppBillingHelper.callBackOnPurchaseFinished(
                    new IabResult(responseCode, TextLookup.launchFailedMessage()), null);
        }
    }

    /**
     * Rejects the request in this order: the client is not ready, the product is an INAPP type, or
     * the offer token is empty. Each rejection reports through the subscribe callback. The
     * empty-token case uses response code 101.
     */
    public void purchaseSubsProduct(String productId, String accessToken, String offerToken) {

        if (!mBillingClient.isReady()) {
            Log.e(TAG, "launchBillingFlow: BillingClient is not ready");
            InAppBillingHelper.callBackOnSubscribeFinished(
                    new IabResult(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE,
                            "purchaseSubsProduct: BillingClient is not ready."), null);
            return;
        }

        ProductDetails productDetail = mInventory.getProductDetails(productId);
        Purchase currentHighSubsPurchase = mInventory.getPurchase(productId);

        if (productDetail.getProductType().equals(BillingClient.ProductType.INAPP)) {
            InAppBillingHelper.callBackOnSubscribeFinished(
                    new IabResult(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE,
                            "purchaseSubsProduct: Cannot purchase product using this method."), null);
            return;
        }

        if (offerToken.isEmpty()) {
            InAppBillingHelper.callBackOnSubscribeFinished(
                    new IabResult(101,
                            "OfferToken is Empty."), null);
            return;
        }

        List<BillingFlowParams.ProductDetailsParams> productDetailsParams = new ArrayList<>();

        // The offer token selects which subscription offer is bought and is attached to the
        // product's details.
        productDetailsParams.add(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(mInventory.getProductDetails(productId))
                        .setOfferToken(offerToken)
                        .build()
        );

        BillingFlowParams.Builder flowParamsBuilder = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParams)
                .setObfuscatedAccountId(accessToken);

        // When a purchase for this id is already held, its token is logged before the flow is
        // launched.
        if(currentHighSubsPurchase != null)
        {
            Log.d(TAG, "Up/Downgrade Subscription:" + currentHighSubsPurchase.getPurchaseToken());
        }

        // onPurchasesUpdated sends the result to the subscribe callback only when this value
        // equals StringValues.subsProcessType().
        currentProcessProductType = BillingClient.ProductType.SUBS;
        BillingResult billingResult =  mBillingClient.launchBillingFlow(mActivity, flowParamsBuilder.build());

        int responseCode = billingResult.getResponseCode();
        String responseMessage = billingResult.getDebugMessage();
        Log.d(TAG, "launchBillingFlow: BillingResponse " + responseCode + " " + responseMessage);

        // As with in-app purchases, a non-zero code means the flow never started, so the failure
        // is reported at once.
        if(responseCode != 0) {
            InAppBillingHelper.callBackOnSubscribeFinished(
                    new IabResult(responseCode, "Failed to launch billing Flow."), null);
        }
    }

    /**
     * Checks run in this order: a stored purchase exists for the id with the same token, its state
     * is PURCHASED (pending purchases are refused), and its product details are of type INAPP. The
     * product details must be loaded, because their type is read before the checks that follow.
     */
    public void consumeProduct(final String productId, final String purchaseToken) {

        Purchase purchase = mInventory.getPurchase(productId);
        if (purchase == null || !purchaseToken.equals(purchase.getPurchaseToken())) {
            InAppBillingHelper.callBackOnConsumeFinished(
                    new IabResult(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE,
                            "Requested product is not available for purchase."), productId);
            return;
        }

        String itemType = mInventory.getProductDetails(productId).getProductType();

        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            InAppBillingHelper.callBackOnConsumeFinished(
                    new IabResult(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE,
                            "Purchase State is not PURCHASED"), productId);
            return;
        }

        if (!itemType.equals(BillingClient.ProductType.INAPP)) {
            InAppBillingHelper.callBackOnConsumeFinished(
                    new IabResult(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE,
                            "Cannot consume Subs Item"), productId);
            return;
        }

        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();

        // The purchase is erased from mInventory before the library's response code is passed to
        // the consume callback.
        ConsumeResponseListener consumeListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String outToken) {
                int responseCode = billingResult.getResponseCode();

                mInventory.erasePurchase(productId);

                InAppBillingHelper.callBackOnConsumeFinished(
                        new IabResult(responseCode, "consume finished successfully."), productId);
            }
        };

        mBillingClient.consumeAsync(consumeParams, consumeListener);
    }

    /**
     * Acknowledges only subscription purchases. The caller's token has already been matched
     * against the stored purchase. Purchase state is not checked, and mInventory is left
     * unchanged.
     */
    public void acknowledgeProduct(final String productId, final String purchaseToken) {

        Purchase purchase = mInventory.getPurchase(productId);
        if (purchase == null || !purchaseToken.equals(purchase.getPurchaseToken())) {
            InAppBillingHelper.callBackOnAcknowledgeFinished(
                    new IabResult(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE,
                            "Requested product is not available for acknowledge."), productId);
            return;
        }

        String itemType = mInventory.getProductDetails(productId).getProductType();
        if (!itemType.equals(BillingClient.ProductType.SUBS)) {
            InAppBillingHelper.callBackOnAcknowledgeFinished(
                    new IabResult(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE,
                            "Cannot acknowledge Inapp Item"), productId);
            return;
        }

        AcknowledgePurchaseParams acknowledgeParams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchaseToken)
                .build();

        // The library's response code is passed straight to the acknowledge callback.
        AcknowledgePurchaseResponseListener ackListener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                int responseCode = billingResult.getResponseCode();

                Log.d(TAG, "acknowledge responseCode: " + responseCode);

                InAppBillingHelper.callBackOnAcknowledgeFinished(
                    new IabResult(responseCode, "Acknowledge finished successfully."), productId);
            }
        };
        mBillingClient.acknowledgePurchase(acknowledgeParams, ackListener);
    }

    /**
     * Handles the outcome of flows launched by either purchase method.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {

        int responseCode = billingResult.getResponseCode();
        String responseMessage = billingResult.getDebugMessage();
        String resultString = new StringBuilder(StringSource.purchasesUpdatedPrefix())
                .append(responseCode).append(StringResources.purchasesUpdatedSeparator()).append(responseMessage).toString();
        String updateTag = StringValues.purchasesUpdatedLogTag();

        Log.d(updateTag, resultString);

        // OK clears the pending type and returns without calling any callback. USER_CANCELED,
        // DEVELOPER_ERROR, ITEM_ALREADY_OWNED and any other code fall through to the routing
        // below.
        switch (responseCode) {
            case BillingClient.BillingResponseCode.OK:
                Log.i(updateTag, StringResources.purchasesUpdatedOkMessage());
                currentProcessProductType = null;
                return;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                Log.i(updateTag, StringSource.userCanceledLogMessage());
                break;
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                Log.e(updateTag, StringTable.developerErrorLogMessage());
                break;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                Log.i(updateTag, StringTable.alreadyOwnedLogMessage());
                break;
        }

        // When no flow is pending, nothing is forwarded.
        if(currentProcessProductType == null)
            return;

        // For example, a cancelled subscription flow reaches callBackOnSubscribeFinished with
        // USER_CANCELED and the library's debug message. The pending type is then cleared, so
        // later updates are not forwarded.
        if (currentProcessProductType.equals(StringValues.subsProcessType()))
            InAppBillingHelper.callBackOnSubscribeFinished(new IabResult(responseCode, responseMessage), null);
        else
            InAppBillingHelper.callBackOnPurchaseFinished(new IabResult(responseCode, responseMessage), null);

        currentProcessProductType = null;
        return;
    }

    /**
     * Returns false without a ready client; otherwise true only when the feature query returns OK.
     */
    private boolean isSubscriptionSupported() {
        if (mBillingClient == null || !mBillingClient.isReady()) {
            return false;
        }

        BillingResult billingResult =
                mBillingClient.isFeatureSupported(WrappedStrings.subscriptionsFeature());
        return billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
    }

    /**
     * The connection is ended only when the client is ready, but the reference is always cleared,
     * so Initialize must run again before any method that uses the client.
     */
    public void onDestroy() {
        if (mBillingClient != null && mBillingClient.isReady()) {
            Log.d(StringSource.destroyLogTag(), StringResources.destroyLogMessage());
            mBillingClient.endConnection();
        }
        mBillingClient = null;
    }

    /**
     * Writes the message only while mDebugLog is true.
     */
    void logDebug(String msg) {
        if (mDebugLog)
            Log.d(StringResources.debugLogTag(), msg);
    }
}
