/*
 * Purchase request body built on GamePlayRequest, so the inherited fields are serialized alongside
 * these. The price travels as a string, not a number. The nested BossPurchaseData is written as
 * the "purchase_data" JSON object, and any field left null is dropped by Gson's default settings.
 */
package com.brimevia.gameservice.service.shop.request;

import com.google.gson.annotations.SerializedName;
import com.brimevia.gameservice.network.GamePlayRequest;
import com.brimevia.gameservice.service.shop.pojo.BossPurchaseData;

public class BossPurchaseRequest extends GamePlayRequest {

    @SerializedName("sku")
    public String sku;

    @SerializedName("price")
    public String price;

    @SerializedName("product_id")
    public String productId;

    @SerializedName("purchase_data")
    public BossPurchaseData purchaseData;

    @SerializedName("package_name")
    public String packageName;

    @SerializedName("purchase_method")
    public String purchaseMethod;

    @SerializedName("purchase_token")
    public String purchaseToken;

    @SerializedName("language")
    public String language;
}
