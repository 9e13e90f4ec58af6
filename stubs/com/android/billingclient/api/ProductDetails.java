/*
 * Stand-in for Play Billing's product: its id is also its title, it has no description and no price offer.
 */
package com.android.billingclient.api;

public class ProductDetails {
    private final String productId;
    private final String productType;

    ProductDetails(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }

    public String getProductId() {
        return productId;
    }

    public String getTitle() {
        return productId;
    }

    public String getDescription() {
        return "";
    }

    public String getProductType() {
        return productType;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return null;
    }

    public interface OneTimePurchaseOfferDetails {
        String getFormattedPrice();

        long getPriceAmountMicros();

        String getPriceCurrencyCode();
    }
}
