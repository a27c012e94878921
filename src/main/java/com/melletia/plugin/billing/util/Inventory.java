/*
 * Keeps an in-memory catalogue of product details and purchases, keyed by product ID, and exposes
 * it as objects, ID lists and JSON for the billing bridge. Purchases live in a general map plus
 * one of two type-specific maps. The add methods each write only their own map, so a caller has to
 * add a purchase to both the general map and its type map to keep them in step, while
 * erasePurchase removes it from all three. The JSON builders walk these maps and copy the Billing
 * library fields under key names supplied by lookup classes.
 */
package com.melletia.plugin.billing.util;

import stringtable.StringTable;

import iteration.IterationHelper;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import wrappers.ui.UiBridge;

import wrappers.collections.CollectionBridge;

import texttable.TextTable;

import objects.ObjectHelper;

import productstrings.ProductStrings;

import reflection.ReflectHelper;

import resultkeys.ResultKeys;

import app.compose.ComposeBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import productkeys.ProductKeys;

import app.billing.BillingBridge;

import purchases.PurchaseHelper;

import purchaseinfo.PurchaseInfo;

import lookup.StringLookup;

import app.compose2.ViewCasts;

import mapsize.MapSizeHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import mapwriter.MapWriter;

import billing.consume.BillingConsumeKt;

import util.bundle.BundleKt;

import values.ValueHelper;
import compose.util.StateKt;

import productdetails.ProductDetailsHelper;

import messages.MessageNames;

import app.ui2.UiHelper;

import app.net.BridgeHelper;

/**
 * Represents a block of information about in-app items.
 */
public class Inventory
{
    /**
     * Product details, keyed by product ID and filled by addProductDetails.
     */
    Map<String, ProductDetails> mProductMap = new HashMap<>();
    /**
     * Every stored purchase regardless of type. This map backs hasPurchase, getPurchase and the
     * all-purchases lists.
     */
    Map<String, Purchase> mPurchaseMap = new HashMap<>();
    /**
     * One-time purchases only, read by getAllOwnedProductsIds for the in-app type.
     */
    Map<String, Purchase> mInappPurchaseMap = new HashMap<>();
    /**
     * Subscription purchases only, read by getAllOwnedProductsIds for any other type.
     */
    Map<String, Purchase> mSubsPurchaseMap = new HashMap<>();

    public ProductDetails getProductDetails(String sku) { return (ProductDetails) ReflectHelper.getValue(mProductMap, sku); }
    /**
     * Returns null when no purchase is stored under sku, because that is how HashMap.get behaves.
     */
    public Purchase getPurchase(String sku) { return mPurchaseMap.get(sku); }

    public boolean hasPurchase(String sku) { return mPurchaseMap.containsKey(sku); }
    public boolean hasDetails(String sku) { return ProductDetailsHelper.hasKey(mProductMap, sku); }
    /**
     * Clears sku from all three maps so the typed ID lists cannot keep a purchase the general map
     * no longer has.
     */
    public void erasePurchase(String sku)
    {
        if(mPurchaseMap.containsKey(sku))
            mPurchaseMap.remove(sku);
        if(mInappPurchaseMap.containsKey(sku))
            mInappPurchaseMap.remove(sku);
        if(mSubsPurchaseMap.containsKey(sku))
            mSubsPurchaseMap.remove(sku);
    }

    /** Returns a list of all owned purchases. */
    public List<Purchase> getAllOwnedProducts()
    {
        // Returns a new list, so changes to it leave the map alone; the Purchase objects inside
        // are the same instances.
        return new ArrayList<>(mPurchaseMap.values());
    }

    public List<String> getAllOwnedProductsIds(String productType)
    {
        // Only a type matching the in-app value reads the in-app map. Every other value is
        // answered from the subscription map.
        if( BridgeHelper.isEqual(productType, StringLookup.getInappTypeValue()))
        {
            return new ArrayList<> (mInappPurchaseMap.keySet());
        }
        else
        {
            return new ArrayList<> (ViewCasts.toSet(mSubsPurchaseMap));
        }
    }

    /** Returns a list of all product IDs. */
    public String[] getAllProductsId()
    {
        // The array is sized first and then filled in key order, so slot i holds the i-th key the
        // iterator returns.
        String[] ret = new String[MapSizeHelper.getSize(mProductMap)];
        Iterator<?> iterator = UiHelper.asIterator(mProductMap.keySet());
        int i = 0;
        while (ComposeBridge.hasNext(iterator)) {
            ret[i] = (String) BillingConsumeKt.next(iterator);
            ++i;
        }
        return ret;
    }


    /**
     * Gets the details of all known products as JSON.
     *
     * @return the product details as a JSON array.
     * @see Inventory#getProductDetailsJson(ProductDetails)
     */
    public JSONArray getAllProductDetailJson()
    {
        JSONArray productDetails = new JSONArray();

        // Follows HashMap iteration order, not insertion order. An empty map yields an empty
        // array.
        for (ProductDetails details : mProductMap.values())
        {
            productDetails.put(getProductDetailsJson(details));
        }

        return productDetails;
    }

    /**
     * Gets the details of an in-app item as JSON.
     *
     * @param p the product details.
     * @return the details as a JSON object.
     */
    public JSONObject getProductDetailsJson(ProductDetails p)
    {
        // A JSONException ends the fill early, and the object is returned with whatever fields
        // were already set.
        JSONObject jsonObject = new JSONObject();
        try
        {
            BridgeHelper.put(jsonObject,
                                      ResultKeys.getIdKey(),
                                      UiBridge.getProductId(p));
            BridgeHelper.put(jsonObject, "type", BundleKt.getProductType(p));
            jsonObject.put("title", p.getTitle());
            jsonObject.put(ProductStrings.getDescriptionKey(), p.getDescription());

            // inapp-specific Fields
            ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails =
                    ProductDetailsHelper.getOneTimeOfferDetails(p);

            // These three price keys are reused by the subscription pricing phases, so a receiver
            // reads one-time and subscription prices the same way.
            String FORMATTED_PRICE_STRING = MessageNames.getFormattedPriceKey();
            String PRICE_AMOUNT_MICROS_STRING = StringTable.getPriceAmountMicrosKey();
            String PRICE_CURRENCY_CODE_STRING = ProductKeys.getCurrencyCodeKey();

            // Products with a one-time offer get this block, and subscription-only products skip
            // it.
            if(oneTimePurchaseOfferDetails != null)
            {
                JSONObject oneTimePurchaseOfferDetailsJson = new JSONObject();
                BridgeHelper.put(oneTimePurchaseOfferDetailsJson,
                                          FORMATTED_PRICE_STRING,
                                          ValueHelper.getFormattedPrice(oneTimePurchaseOfferDetails));
                // Prices come in micros, a million per currency unit, so a price of 0.99 arrives
                // as 990000.
                oneTimePurchaseOfferDetailsJson.put(PRICE_AMOUNT_MICROS_STRING,
                                                    oneTimePurchaseOfferDetails.getPriceAmountMicros());
                oneTimePurchaseOfferDetailsJson.put(PRICE_CURRENCY_CODE_STRING,
                                                    oneTimePurchaseOfferDetails.getPriceCurrencyCode());
                jsonObject.put(TextTable.getOneTimeOfferKey(),
                               oneTimePurchaseOfferDetailsJson);
            }

            // subs-specific Fields
            List<ProductDetails.SubscriptionOfferDetails> subsOfferDetailsList =
                    p.getSubscriptionOfferDetails();

            final String PRICING_PHASES_STRING = StringTable.getPricingPhasesKey();
            final String OFFER_TAGS_STRING = ProductKeys.getOfferTagsKey();
            final String BILLING_PERIOD_STRING = StringLookup.getBillingPeriodKey();
            final String RECURRENCE_MODE_STRING = StringLookup.getRecurrenceModeKey();

            // Subscription products get an array with one entry per offer, and each entry carries
            // its base plan, offer, token, tags and pricing phases.
            if(subsOfferDetailsList != null)
            {
                JSONArray subsOfferDetailsJsonArray = new JSONArray();
                for(ProductDetails.SubscriptionOfferDetails subsOfferDetails : subsOfferDetailsList)
                {
                    JSONObject subsOfferDetailsJson = new JSONObject();
                    subsOfferDetailsJson.put(ProductStrings.getBasePlanIdKey(),
                                             subsOfferDetails.getBasePlanId());
                    subsOfferDetailsJson.put(StringTable.getOfferIdKey(),
                                             subsOfferDetails.getOfferId());
                    subsOfferDetailsJson.put(TextTable.getOfferTokenKey(),
                                             subsOfferDetails.getOfferToken());

                    // Offer Tags
                    List<String> offerTagList = subsOfferDetails.getOfferTags();
                    JSONArray offerTagJsonArray = new JSONArray();
                    for(String offerTag : offerTagList)
                    {
                        offerTagJsonArray.put(offerTag);
                    }
                    subsOfferDetailsJson.put(OFFER_TAGS_STRING, offerTagJsonArray);

                    // Pricing Phases
                    List<ProductDetails.PricingPhase> pricingPhaseList =
                            subsOfferDetails.getPricingPhases().getPricingPhaseList();
                    JSONArray pricingPhasesJsonArray = new JSONArray();
                    // The phases are kept in list order, so a free or discounted intro phase stays
                    // ahead of the recurring phase it leads into.
                    for(ProductDetails.PricingPhase pricingPhase : pricingPhaseList)
                    {
                        JSONObject pricingPhaseJson = new JSONObject();
                        // The billing cycle count and the recurrence mode together tell whether a
                        // phase repeats a fixed number of times or runs until cancelled.
                        pricingPhaseJson.put(ProductStrings.getBillingCycleCountKey(),
                                             pricingPhase.getBillingCycleCount());
                        pricingPhaseJson.put(BILLING_PERIOD_STRING,
                                             pricingPhase.getBillingPeriod());
                        pricingPhaseJson.put(FORMATTED_PRICE_STRING,
                                             pricingPhase.getFormattedPrice());
                        pricingPhaseJson.put(PRICE_AMOUNT_MICROS_STRING,
                                             pricingPhase.getPriceAmountMicros());
                        pricingPhaseJson.put(PRICE_CURRENCY_CODE_STRING,
                                             pricingPhase.getPriceCurrencyCode());
                        pricingPhaseJson.put(RECURRENCE_MODE_STRING,
                                             pricingPhase.getRecurrenceMode());
                        pricingPhasesJsonArray.put(pricingPhaseJson);
                    }
                    subsOfferDetailsJson.put(PRICING_PHASES_STRING,
                                             pricingPhasesJsonArray);

                    subsOfferDetailsJsonArray.put(subsOfferDetailsJson);
                }

                jsonObject.put(MessageNames.getSubscriptionOffersKey(),
                               subsOfferDetailsJsonArray);
            }
        } catch (JSONException e) {
        }
        return jsonObject;
    }

    /**
     * Gets the purchases of all known products as JSON.
     *
     * @return the purchases as a JSON array.
     * @see Inventory#getPurchaseJson(Purchase)
     */
    public JSONArray getAllPurchaseJson()
    {
        JSONArray purchases = new JSONArray();

        Iterator<?> iter =
                IterationHelper.iteratorOf(CollectionBridge.getValues(mPurchaseMap));
        while (ComposeBridge.hasNext(iter))
        {
            Purchase p = (Purchase) BillingConsumeKt.next(iter);
            IterationHelper.put(purchases, getPurchaseJson(p));
        }

        return purchases;
    }

    /**
     * Gets the purchase details of an in-app item as JSON.
     *
     * @param p the purchase.
     * @return the details as a JSON object.
     */
    public JSONObject getPurchaseJson(Purchase p)
    {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderId",
                           PurchaseInfo.getOrderId(p));
            BridgeHelper.put(jsonObject,
                                      "packageName",
                                      StateKt.getPackageName(p));
            BridgeHelper.put(jsonObject,
                                      "productId",
                                      PurchaseHelper.getProducts(p).get(0));
            BillingBridge.putLong(jsonObject,
                                       "purchaseTime",
                                       p.getPurchaseTime());
            ObjectHelper.put(jsonObject,
                                       "purchaseState",
                                       p.getPurchaseState());

            jsonObject.put("purchaseToken",
                           p.getPurchaseToken());
            jsonObject.put("acknowledged",
                           p.isAcknowledged());
            jsonObject.put("autoRenewing",
                           p.isAutoRenewing());
            jsonObject.put("quantity",
                           p.getQuantity());

            AccountIdentifiers accountIdentifiers = p.getAccountIdentifiers();

            // The account ID key is written only when both the identifiers and the ID are
            // non-null, so otherwise it is absent rather than null.
            if( accountIdentifiers != null
                    && accountIdentifiers.getObfuscatedAccountId() != null )
            {
                jsonObject.put("obfuscatedAccountId",
                               accountIdentifiers.getObfuscatedAccountId());
            }

            // Nests the signature next to the unchanged original purchase JSON it signs, so the
            // pair stays together for checking elsewhere.
            JSONObject payload = new JSONObject();
            payload.put("signature",
                        p.getSignature());
            payload.put("json",
                        p.getOriginalJson());
            jsonObject.put("payload",
                           payload);
        } catch (JSONException e) {
        }

        return jsonObject;
    }

    /**
     * Adds product details to the map, keyed by product ID.
     */
    public void addProductDetails(ProductDetails productDetails)
    {
        // Keyed by the product's own ID, which is the key that getProductDetails and hasDetails
        // are later called with.
        MapWriter.put(mProductMap,
                      productDetails.getProductId(),
                      productDetails);
    }

    /**
     * Adds a purchase to the map, keyed by its first product ID.
     * @param purchase the purchase to add
     */
    public void addPurchase(Purchase purchase)
    {
        // Keyed by the first product ID of the purchase. This writes only the general map, so the
        // caller also adds the purchase to its type map.
        MapWriter.put(mPurchaseMap,
                (String) ObjectHelper.getItem(PurchaseHelper.getProducts(purchase), 0),
                purchase);
    }

    public void addInappPurchase(Purchase inappPurchase)
    {
        // Writes only the in-app map. The purchase must also go through addPurchase to appear in
        // getPurchase and the all-purchases lists.
        MapWriter.put(mInappPurchaseMap,
                (String) ObjectHelper.getItem(inappPurchase.getProducts(), 0),
                inappPurchase);
    }

    public void addSubsPurchase(Purchase subsPurchase)
    {
        // Writes only the subscription map, keyed the same way as addPurchase so that
        // erasePurchase finds the purchase under one ID everywhere.
        MapWriter.put(mSubsPurchaseMap,
                (String) ObjectHelper.getItem(PurchaseHelper.getProducts(subsPurchase), 0),
                subsPurchase);
    }
}
