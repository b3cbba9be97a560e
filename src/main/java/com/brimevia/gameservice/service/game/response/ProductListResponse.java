/*
 * Response holding the product list; each GameProduct carries its purchase methods and contents.
 */
package com.brimevia.gameservice.service.game.response;

import com.google.gson.annotations.SerializedName;
import com.brimevia.gameservice.service.game.pojo.GameProduct;

import java.util.List;

public class ProductListResponse {
    @SerializedName("product_list")
    public List<GameProduct> productList;
}
