package app.sdk;

import android.app.Activity;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;

import json.JsonArray;
import json.JsonObject;

import device.SafeJson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Singleton that turns Play Billing calls into JSON callbacks. Each operation has one settable
 * callback and no request id, so overlapping calls of the same kind cannot be told apart by their
 * results. init() must run first, because it creates the client and the collections.
 */
public class BillingManager implements BillingClientStateListener, ProductDetailsResponseListener, PurchasesUpdatedListener, ConsumeResponseListener, PurchasesResponseListener {
    private static BillingManager mInstance;
    private Activity activity;
    private BillingClient client;
    private boolean connecting = false;
    private List<ConnectionCallback> pendingCallbacks;
    private HashMap<String, ProductDetails> productDetailsMap;
    private HashMap<String, JsonObject> productJsonMap;
    private ProductCallback productCallback;
    private PurchaseCallback purchaseCallback;
    private ConsumeCallback consumeCallback;
    private QueryCallback queryCallback;
    /**
     * Numeric codes sent to callers in "code". Unlike RewardedAd, these do not depend on enum
     * order, so adding an enum value without a map entry would send a null code.
     */
    private static HashMap<ProductCode, Integer> productCodeMap = new HashMap<ProductCode, Integer>() {
        {
            put(ProductCode.success, 1);
            put(ProductCode.payServiceDisconnected, 2);
            put(ProductCode.paramError, 101);
            put(ProductCode.missParam, 102);
            put(ProductCode.unknownError, 999);
        }
    };
    private static HashMap<PurchaseCode, Integer> purchaseCodeMap = new HashMap<PurchaseCode, Integer>() {
        {
            put(PurchaseCode.success, 1);
            put(PurchaseCode.payServiceDisconnected, 2);
            put(PurchaseCode.paramError, 101);
            put(PurchaseCode.missParam, 102);
            put(PurchaseCode.noPayProductInfo, 201);
            put(PurchaseCode.noPurchaseInfo, 202);
            put(PurchaseCode.cancelPay, 203);
            put(PurchaseCode.unknownError, 999);
        }
    };
    private static HashMap<ConsumeCode, Integer> consumeCodeMap = new HashMap<ConsumeCode, Integer>() {
        {
            put(ConsumeCode.success, 1);
            put(ConsumeCode.payServiceDisconnected, 2);
            put(ConsumeCode.paramError, 101);
            put(ConsumeCode.missParam, 102);
            put(ConsumeCode.unknownError, 999);
        }
    };
    private static HashMap<QueryCode, Integer> queryCodeMap = new HashMap<QueryCode, Integer>() {
        {
            put(QueryCode.success, 1);
            put(QueryCode.payServiceDisconnected, 2);
            put(QueryCode.paramError, 101);
            put(QueryCode.missParam, 102);
            put(QueryCode.unknownError, 999);
        }
    };

    public interface ConsumeCallback {
        void onResult(JsonObject consumeResultJson);
    }

    private enum ConsumeCode {
        success,
        payServiceDisconnected,
        paramError,
        missParam,
        unknownError
    }

    private interface ConnectionCallback {
        void onState(ConnectionState state);
    }

    private enum ConnectionState {
        disconnect,
        connected
    }

    public interface ProductCallback {
        void onResult(JsonObject productResultJson);
    }

    private enum ProductCode {
        success,
        payServiceDisconnected,
        paramError,
        missParam,
        unknownError
    }

    public interface PurchaseCallback {
        void onResult(JsonObject purchaseResultJson);
    }

    private enum PurchaseCode {
        success,
        payServiceDisconnected,
        paramError,
        missParam,
        noPayProductInfo,
        noPurchaseInfo,
        cancelPay,
        unknownError
    }

    public interface QueryCallback {
        void onResult(JsonObject queryResultJson);
    }

    private enum QueryCode {
        success,
        payServiceDisconnected,
        paramError,
        missParam,
        unknownError
    }

    public static BillingManager getInstance() {
        if (mInstance == null) {
            mInstance = new BillingManager();
        }
        return mInstance;
    }

    private void notifyProductError(ProductCode code, String msg) {
        notifyProductResult(code, msg, null);
    }

    /**
     * A null list from a successful response skips caching and still reports success.
     */
    private void notifyProductList(ProductCode code, List<ProductDetails> productDetailsList) {
        notifyProductResult(code, null, productDetailsList);
    }

    private void notifyProductResult(ProductCode code, String msg, List<ProductDetails> productDetailsList) {
        // Details are cached even when no callback is set, because purchase() looks products up in
        // this cache.
        if (productDetailsList != null) {
            cacheProductDetails(productDetailsList);
        }
        if (productCallback == null) {
            return;
        }
        JsonObject productResultJson = new JsonObject();
        productResultJson.put("code", productCodeMap.get(code));
        productResultJson.put("msg", msg);
        // The whole accumulated product map is sent, including products from earlier queries, not
        // just this response.
        productResultJson.put("payProductMap", productJsonMap);
        productCallback.onResult(productResultJson);
    }

    private boolean isReady() {
        if (client == null) {
            return false;
        }
        return client.isReady();
    }

    private boolean isOk(BillingResult result) {
        // Zero is the billing OK response code.
        return result.getResponseCode() == 0;
    }

    private void launchFlow(BillingFlowParams billingFlowParams) {
        client.launchBillingFlow(activity, billingFlowParams);
    }

    private void launchPurchaseFlow(ProductDetails productDetails, String userId, String cpOrderId, ConnectionState connectionState) {
        if (connectionState != ConnectionState.connected) {
            notifyPurchaseError(PurchaseCode.payServiceDisconnected);
            return;
        }
        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
        productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build());
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList).setObfuscatedAccountId(userId).setObfuscatedProfileId(cpOrderId).build();
        activity.runOnUiThread(() -> {
            launchFlow(billingFlowParams);
        });
    }

    private void consumeAsync(ConsumeParams consumeParams) {
        client.consumeAsync(consumeParams, this);
    }

    /**
     * Each token is consumed separately and produces its own consume callback. When disconnected,
     * every token gets its own disconnected error carrying the token as msg.
     */
    private void consumeAll(JsonArray json, ConnectionState connectionState) {
        boolean isConnected = connectionState == ConnectionState.connected;
        for (int i = 0; i < json.size(); i++) {
            JsonObject purchaseJson = json.getJson(i);
            String purchaseToken = purchaseJson.getString("purchaseToken");
            if (!isConnected) {
                notifyConsumeErrorMsg(ConsumeCode.payServiceDisconnected, purchaseToken);
            } else {
                ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
                activity.runOnUiThread(() -> {
                    consumeAsync(consumeParams);
                });
            }
        }
    }

    private void queryPurchasesAsync(QueryPurchasesParams queryPurchasesParams) {
        client.queryPurchasesAsync(queryPurchasesParams, this);
    }

    private void queryInAppPurchases(ConnectionState connectionState) {
        if (connectionState == ConnectionState.connected) {
            QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType("inapp").build();
            activity.runOnUiThread(() -> {
                queryPurchasesAsync(params);
            });
            return;
        }
        notifyQueryError(QueryCode.payServiceDisconnected);
    }

    private void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        client.queryProductDetailsAsync(params, listener);
    }

    private void queryProductDetailsWhenConnected(List<QueryProductDetailsParams.Product> products, ProductDetailsResponseListener listener, ConnectionState connectionState) {
        if (connectionState != ConnectionState.connected) {
            notifyProductCode(ProductCode.payServiceDisconnected);
            return;
        }
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(products).build();
        activity.runOnUiThread(() -> {
            queryProductDetailsAsync(params, listener);
        });
    }

    private void startConnection() {
        client.startConnection(this);
    }

    /**
     * Every callback waiting for this connection attempt gets the same state, then the list
     * empties so later attempts start fresh.
     */
    private void flushPending(ConnectionState connectionState) {
        if (!pendingCallbacks.isEmpty()) {
            for (ConnectionCallback callback : pendingCallbacks) {
                callback.onState(connectionState);
            }
            pendingCallbacks.clear();
        }
    }

    private void cacheProductDetails(List<ProductDetails> productDetailsList) {
        for (ProductDetails productDetails : productDetailsList) {
            String productId = productDetails.getProductId();
            // The first details seen for an id are kept. Later queries do not refresh cached price
            // or title.
            if (!productDetailsMap.containsKey(productId)) {
                productDetailsMap.put(productId, productDetails);
            }
            if (!productJsonMap.containsKey(productId)) {
                JsonObject productJson = new JsonObject();
                productJson.put("id", productDetails.getProductId());
                productJson.put("name", productDetails.getTitle());
                productJson.put("desc", productDetails.getDescription());
                productJson.put("productType", productDetails.getProductType());
                ProductDetails.OneTimePurchaseOfferDetails offerDetails = productDetails.getOneTimePurchaseOfferDetails();
                if (offerDetails != null) {
                    JsonObject offerJson = new JsonObject();
                    offerJson.put("formattedPrice", offerDetails.getFormattedPrice());
                    // Micros: a price of 1.99 is 1990000.
                    offerJson.put("priceAmountMicros", offerDetails.getPriceAmountMicros());
                    offerJson.put("priceCurrencyCode", offerDetails.getPriceCurrencyCode());
                    productJson.put("oneTimePurchaseOfferDetails", offerJson);
                }
                productJsonMap.put(productId, productJson);
            }
        }
    }

    /**
     * The connecting flag prevents a second startConnection while one is in flight. It is cleared
     * by setup-finished or disconnected.
     */
    private void ensureConnected() {
        if (!connecting) {
            connecting = true;
            activity.runOnUiThread(() -> {
                startConnection();
            });
        }
    }

    /**
     * When the client is ready, the callback runs synchronously on the caller's thread. Otherwise
     * it is queued until setup finishes.
     */
    private void whenConnected(ConnectionCallback callback) {
        if (isReady()) {
            callback.onState(ConnectionState.connected);
        } else {
            pendingCallbacks.add(callback);
            ensureConnected();
        }
    }

    public void init(Activity activity) {
        this.activity = activity;
        PendingPurchasesParams pendingParams = PendingPurchasesParams.newBuilder().enableOneTimeProducts().enablePrepaidPlans().build();
        // Pending purchases are enabled, so query and purchase results may include purchases whose
        // state is not yet completed.
        this.client = BillingClient.newBuilder(this.activity).setListener(this).enablePendingPurchases(pendingParams).build();
        this.pendingCallbacks = new ArrayList<>();
        this.productDetailsMap = new HashMap<>();
        this.productJsonMap = new HashMap<>();
    }

    public void connect() {
        ensureConnected();
    }

    /**
     * The argument is ignored, and only in-app purchases are queried.
     */
    public void queryPurchases(String jsonStr) {
        whenConnected(this::queryInAppPurchases);
    }

    public void queryProductDetails(String jsonStr) {
        JsonObject json = SafeJson.parseJson(jsonStr);
        if (json == null) {
            notifyProductCode(ProductCode.paramError);
            return;
        }
        JsonArray productIds = json.getArray("productIdList");
        // An empty or missing list is missParam. A list that fails to convert to strings is
        // paramError.
        if (productIds == null || productIds.isEmpty()) {
            notifyProductError(ProductCode.missParam, "param: productIdList");
            return;
        }
        List<String> productIdList = productIds.toList(String.class);
        if (productIdList == null || productIdList.isEmpty()) {
            notifyProductError(ProductCode.paramError, "param: skuList");
            return;
        }
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String productId : productIdList) {
            QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType("inapp").build();
            products.add(product);
        }
        whenConnected(state -> {
            queryProductDetailsWhenConnected(products, this, state);
        });
    }

    public void purchase(String jsonStr) {
        JsonObject json = SafeJson.parseJson(jsonStr);
        if (json == null) {
            notifyPurchaseError(PurchaseCode.paramError);
            return;
        }
        String productId = json.getString("productId");
        if (productId == null || productId.isEmpty()) {
            notifyPurchaseErrorMsg(PurchaseCode.missParam, "param: productId");
            return;
        }
        String userId = json.getString("userId");
        if (userId == null || userId.isEmpty()) {
            notifyPurchaseErrorMsg(PurchaseCode.missParam, "param: userId");
            return;
        }
        String cpOrderId = json.getString("cpOrderId");
        if (cpOrderId == null || cpOrderId.isEmpty()) {
            notifyPurchaseErrorMsg(PurchaseCode.missParam, "param: cpOrder");
            return;
        }
        // Products must have been fetched by queryProductDetails first. An uncached id fails with
        // noPayProductInfo without connecting.
        ProductDetails productDetails = productDetailsMap.get(productId);
        if (productDetails == null) {
            notifyPurchaseError(PurchaseCode.noPayProductInfo);
        } else {
            whenConnected(state -> launchPurchaseFlow(productDetails, userId, cpOrderId, state));
        }
    }

    public void consume(String jsonStr) {
        JsonObject json = SafeJson.parseJson(jsonStr);
        if (json == null) {
            notifyConsumeError(ConsumeCode.paramError);
            return;
        }
        JsonArray purchaseList = json.getArray("purchaseList");
        if (purchaseList != null && !purchaseList.isEmpty()) {
            whenConnected(state -> consumeAll(purchaseList, state));
        } else {
            notifyConsumeErrorMsg(ConsumeCode.missParam, "param: purchaseList");
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        connecting = false;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        connecting = false;
        // A failed setup still flushes the queue with disconnect, so every waiting request gets an
        // answer.
        flushPending(isOk(billingResult) ? ConnectionState.connected : ConnectionState.disconnect);
    }

    @Override
    public void onConsumeResponse(BillingResult result, String outToken) {
        if (isOk(result)) {
            notifyConsume(ConsumeCode.success, null, outToken);
        } else {
            notifyConsumeErrorMsg(ConsumeCode.unknownError, "error code: " + result.getResponseCode());
        }
    }

    @Override
    public void onProductDetailsResponse(BillingResult result, QueryProductDetailsResult detailsResult) {
        if (isOk(result)) {
            notifyProductList(ProductCode.success, detailsResult.getProductDetailsList());
        } else {
            notifyProductError(ProductCode.unknownError, "error code: " + result.getResponseCode());
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchaseList) {
        if (isOk(result)) {
            if (purchaseList != null) {
                notifyPurchaseList(PurchaseCode.success, purchaseList);
            } else {
                notifyPurchaseError(PurchaseCode.noPurchaseInfo);
            }
        } else {
            int code = result.getResponseCode();
            // Response code 1 is a user cancel and maps to cancelPay. Any other failure passes its
            // raw code in msg.
            if (code == 1) {
                notifyPurchaseError(PurchaseCode.cancelPay);
            } else {
                notifyPurchaseErrorMsg(PurchaseCode.unknownError, "error code: " + code);
            }
        }
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchaseList) {
        if (isOk(result)) {
            notifyQueryList(QueryCode.success, purchaseList);
        } else {
            notifyQueryErrorMsg(QueryCode.unknownError, "error code: " + result.getResponseCode());
        }
    }

    private void notifyQueryError(QueryCode code) {
        notifyQuery(code, null, null);
    }

    private void notifyConsumeError(ConsumeCode code) {
        notifyConsume(code, null, null);
    }

    private void notifyConsumeErrorMsg(ConsumeCode code, String msg) {
        notifyConsume(code, msg, null);
    }

    private void notifyProductCode(ProductCode code) {
        notifyProductResult(code, null, null);
    }

    private void notifyQueryErrorMsg(QueryCode code, String msg) {
        notifyQuery(code, msg, null);
    }

    private void notifyQueryList(QueryCode code, List<Purchase> purchaseList) {
        notifyQuery(code, null, purchaseList);
    }

    private void notifyPurchaseError(PurchaseCode code) {
        notifyPurchase(code, null, null);
    }

    private void notifyPurchaseErrorMsg(PurchaseCode code, String msg) {
        notifyPurchase(code, msg, null);
    }

    private void notifyPurchaseList(PurchaseCode code, List<Purchase> purchaseList) {
        notifyPurchase(code, null, purchaseList);
    }

    public void setPurchaseCallback(PurchaseCallback callback) {
        purchaseCallback = callback;
    }

    public void setConsumeCallback(ConsumeCallback callback) {
        consumeCallback = callback;
    }

    public void setQueryCallback(QueryCallback callback) {
        queryCallback = callback;
    }

    public void setProductCallback(ProductCallback callback) {
        productCallback = callback;
    }

    private void notifyQuery(QueryCode code, String msg, List<Purchase> purchaseList) {
        if (queryCallback == null) {
            return;
        }
        JsonObject json = new JsonObject();
        json.put("code", queryCodeMap.get(code));
        json.put("msg", msg);
        if (purchaseList != null) {
            json.put("purchaseList", buildPurchaseJson(purchaseList));
        }
        queryCallback.onResult(json);
    }

    private void notifyPurchase(PurchaseCode code, String msg, List<Purchase> purchaseList) {
        if (purchaseCallback == null) {
            return;
        }
        JsonObject json = new JsonObject();
        json.put("code", purchaseCodeMap.get(code));
        json.put("msg", msg);
        if (purchaseList != null) {
            json.put("purchaseList", buildPurchaseJson(purchaseList));
        }
        purchaseCallback.onResult(json);
    }

    private void notifyConsume(ConsumeCode code, String msg, String purchaseToken) {
        if (consumeCallback == null) {
            return;
        }
        JsonObject json = new JsonObject();
        json.put("code", consumeCodeMap.get(code));
        json.put("msg", msg);
        json.put("purchaseToken", purchaseToken);
        consumeCallback.onResult(json);
    }

    private JsonArray buildPurchaseJson(List<Purchase> purchaseList) {
        JsonArray purchaseArray = new JsonArray();
        for (Purchase purchase : purchaseList) {
            JsonObject purchaseJson = new JsonObject();
            // "payOrderId" and ext "orderId" hold the same value. "cpOrderId" is present only when
            // account identifiers exist.
            purchaseJson.put("payOrderId", purchase.getOrderId());
            JsonObject extJson = new JsonObject();
            purchaseJson.put("ext", extJson);
            extJson.put("purchaseState", purchase.getPurchaseState());
            extJson.put("quantity", purchase.getQuantity());
            extJson.put("purchaseTime", purchase.getPurchaseTime());
            extJson.put("developerPayload", purchase.getDeveloperPayload());
            extJson.put("orderId", purchase.getOrderId());
            extJson.put("packageName", purchase.getPackageName());
            extJson.put("purchaseToken", purchase.getPurchaseToken());
            extJson.put("signature", purchase.getSignature());
            extJson.put("products", purchase.getProducts());
            extJson.put("isAcknowledged", purchase.isAcknowledged());
            extJson.put("isAutoRenewing", purchase.isAutoRenewing());
            AccountIdentifiers accountIdentifiers = purchase.getAccountIdentifiers();
            if (accountIdentifiers != null) {
                purchaseJson.put("cpOrderId", accountIdentifiers.getObfuscatedProfileId());
                extJson.put("obfuscatedAccountId", accountIdentifiers.getObfuscatedAccountId());
                extJson.put("obfuscatedProfileId", accountIdentifiers.getObfuscatedProfileId());
            }
            purchaseArray.add(purchaseJson);
        }
        return purchaseArray;
    }
}
