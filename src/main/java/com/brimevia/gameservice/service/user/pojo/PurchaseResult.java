package com.brimevia.gameservice.service.user.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * Sent to Unity as JSON; the product id uses Unity's "ProductId" key, as in PropInfo.
 */
public class PurchaseResult {

    @SerializedName("ProductId")
    public String productId;

    @SerializedName("success")
    public boolean success;

    public PurchaseResult(String productId, boolean success) {
        this.productId = productId;
        this.success = success;
    }
}
