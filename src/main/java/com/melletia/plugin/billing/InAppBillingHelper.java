/*
 * Gives the app a static entry point to in-app billing and reports each billing result back to the
 * app as a JSON message. onCreate builds the shared InAppBillingController, and onDestroy tears it
 * down. Between those two calls, the request methods pass work to that controller. Most of them
 * first check store availability and return silently when it fails, so no callback is sent then.
 * The controller's results come back through the callBackOn methods, which reduce an IabResult to
 * a success flag and a response code, add any extra info, and post the JSON string through
 * OvenUnityBridge.SendMessageOnUiThread.
 */
package com.melletia.plugin.billing;

import android.app.Activity;

import com.solvedex.base.OvenUnityBridge;
import com.melletia.plugin.billing.util.IabResult;
import com.melletia.plugin.billing.util.Inventory;

import productstrings.ProductStrings;

import resultkeys.ResultKeys;

import java.util.ArrayList;
import java.util.List;

import productkeys.ProductKeys;

import lookup.StringLookup;

import org.json.JSONException;
import org.json.JSONObject;

import messages.MessageNames;

public class InAppBillingHelper {

    /**
     * Shared by every static method. It is null before onCreate and after onDestroy, and the
     * availability check reads that null as "store unavailable".
     */
    private static InAppBillingController sInAppBliing;
    private static Activity sActivity;

    /**
     * Returns null in three cases: no controller, store unavailable, or inventory not ready yet.
     * The availability test comes first, and || short-circuits, so a null controller is never
     * dereferenced.
     */
    public static Inventory GetInventory()
    {
        if(isInAppStoreGooglePlayAvailable() == false || sInAppBliing.isInventoryAvailable() == false)
        {
            return null;
        }

        return sInAppBliing.getInventory();
    }

    /**
     * Must run before any other method here. A second call replaces the stored controller and
     * activity.
     */
    public static void onCreate(Activity activity)
    {
        sActivity = activity;
        sInAppBliing = new InAppBillingController(activity);
    }

    public static void onDestroy()
    {

        if(sInAppBliing != null)
        {
            sInAppBliing.onDestroy();
        }

        // Clearing the field makes every later guarded call return early instead of using a
        // destroyed controller.
        sInAppBliing = null;

    }

    public static boolean isInAppStoreGooglePlayAvailable()
    {

        if(sInAppBliing == null)
        {
            return false;
        }

        return sInAppBliing.isInAppStoreGooglePlayAvailable();
    }

    /**
     * Has no availability guard. It requires onCreate to have run and data to be non-null, because
     * either gap throws a NullPointerException here.
     */
    public static void Initialize(String[] data)
    {
        List<String> productIDs = new ArrayList<>();
        for(int i=0; i<data.length ; ++i)
        {
            productIDs.add(data[i]);
        }

        sInAppBliing.Initialize(productIDs);

    }

    public static void FetchProduct(String[] data)
    {
        if(isInAppStoreGooglePlayAvailable() == false)
        {
            return;
        }

        List<String> productIDs = new ArrayList<>();

        // A null array becomes an empty list, so fetchInventory always receives a list.
        if( null != data )
        {
            for(int i=0; i<data.length ; ++i)
            {
                productIDs.add(data[i]);
            }
        }

        sInAppBliing.fetchInventory(productIDs);

    }

    /**
     * When the store is unavailable this returns without any callback, so the caller gets no
     * OnPurchaseFinished message.
     */
    public static void InitiatePurchase(String sku, String token)
    {
        if(isInAppStoreGooglePlayAvailable() == false)
        {
            return;
        }

        sInAppBliing.purchaseInappProduct(sku, token);
    }

    /**
     * basePlanId picks which subscription plan of sku is bought, and is passed through unchanged.
     */
    public static void InitiateSubscribe(String sku, String basePlanId, String token)
    {
        if(isInAppStoreGooglePlayAvailable() == false)
        {
            return;
        }

        sInAppBliing.purchaseSubsProduct(sku, basePlanId, token);
    }

    public static void consumeProduct(String sku, String purchaseToken)
    {
        if(isInAppStoreGooglePlayAvailable() == false)
        {
            return;
        }

        sInAppBliing.consumeProduct(sku, purchaseToken);
    }

    public static void acknowledgeProduct(String sku, String purchaseToken)
    {
        if(isInAppStoreGooglePlayAvailable() == false)
        {
            return;
        }

        sInAppBliing.acknowledgeProduct(sku, purchaseToken);
    }

    /**
     * A response code of 0 gives isSuccess true. Any other code gives false, and the raw code is
     * sent either way so the receiver can tell failures apart.
     */
    public static void callBackOnIAPInitialized(IabResult result, JSONObject additionalInfo)
    {
        final boolean isSuccess = result.isSuccess();
        final int responseCode = result.getResponse();
        SendMessageOnUiThreadWithJson(MessageNames.getInitializedMessage(),
                                      isSuccess, responseCode, additionalInfo);
    }

    public static final int IAB_ALREADY_INIT = 10001;

    public static void callBackOnFetchProduct(IabResult result, JSONObject additionalInfo)
    {
        final boolean isSuccess = result.isSuccess();
        final int responseCode = result.getResponse();

        SendMessageOnUiThreadWithJson(ProductKeys.getFetchProductMessage(), isSuccess,
                                      responseCode, additionalInfo);
    }

    public static void callBackOnPurchaseFinished(IabResult result, JSONObject additionalInfo)
    {
        final boolean isSuccess = result.isSuccess();
        final int responseCode = result.getResponse();
        // Unlike its neighbours, this message name is a literal string rather than a lookup call.
        SendMessageOnUiThreadWithJson("OnPurchaseFinished", isSuccess, responseCode,
                                      additionalInfo);

    }

    /**
     * additionalInfo here is a String, so overload resolution picks the String version of
     * SendMessageOnUiThreadWithJson, which uses the ResultKeys keys.
     */
    public static void callBackOnConsumeFinished(IabResult result, String additionalInfo)
    {
        final boolean isSuccess = result.isSuccess();
        final int responseCode = result.getResponse();
        SendMessageOnUiThreadWithJson(ProductStrings.getConsumeMessageName(), isSuccess, responseCode,
                                      additionalInfo);
    }

    public static void callBackOnSubscribeFinished(IabResult result, JSONObject additionalInfo)
    {
        final boolean isSuccess = result.isSuccess();
        final int responseCode = result.getResponse();
        SendMessageOnUiThreadWithJson(MessageNames.getSubscribeFinishedMessage(), isSuccess,
                                      responseCode, additionalInfo);
    }

    public static void callBackOnAcknowledgeFinished(IabResult result, String additionalInfo)
    {
        final boolean isSuccess = result.isSuccess();
        final int responseCode = result.getResponse();
        SendMessageOnUiThreadWithJson(MessageNames.getAcknowledgeFinishedMessage(), isSuccess, responseCode,
                                      additionalInfo);
    }

    /**
     * The extra info is nested as a JSON object only when it is non-null. If put throws, the
     * exception is swallowed and the message is still sent with the fields added so far.
     */
    private static void SendMessageOnUiThreadWithJson(String message, boolean isSuccess, int responseCode, JSONObject additionalInfo)
    {
        JSONObject resultJson = new JSONObject();
        try
        {
            resultJson.put(StringLookup.getSuccessKey(), isSuccess);
            resultJson.put(ProductStrings.getResponseKey(), responseCode);

            if( additionalInfo != null )
            {
                resultJson.put(ProductKeys.getAdditionalInfoKey(), additionalInfo);
            }
        } catch (JSONException ignored) {
        }
        OvenUnityBridge.SendMessageOnUiThread(message, resultJson.toString());
    }

    private static void SendMessageOnUiThreadWithJson(String message, boolean isSuccess, int responseCode, String additionalInfo)
    {
        JSONObject resultJson = new JSONObject();
        try
        {
            resultJson.put(ResultKeys.getSuccessKey(), isSuccess);
            resultJson.put(ResultKeys.getResponseKey(), responseCode);
            // org.json's put with a null value removes the key, so a null additionalInfo leaves
            // the message key out instead of storing null.
            resultJson.put(ResultKeys.getMessageKey(), additionalInfo);
        } catch (JSONException ignored) {
        }
        OvenUnityBridge.SendMessageOnUiThread(message, resultJson.toString());
    }
}
