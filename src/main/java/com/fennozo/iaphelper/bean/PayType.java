/*
 * Marks the purchase in flight as one-off (BUY) or subscription (SUB); setList stores ids and
 * always returns SUB.
 */
package com.fennozo.iaphelper.bean;

import java.util.List;

public enum PayType {
    SUB, BUY;

    private List<String> skuList;

    public PayType setList(List<String> skuList) {
        this.skuList = skuList;
        return SUB;
    }

    public List<String> getSkuList() {
        return skuList;
    }
}
