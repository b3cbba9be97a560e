/*
 * Groups ad entries with an enabled flag and finds an entry by its adId.
 */
package com.evsavel.adslibrary.interstitial.model;

import java.util.List;

public class AdList {
    public boolean enabled;
    public List<AdItem> items;


    public AdList(boolean enabled, List<AdItem> items) {
        this.enabled = enabled;
        this.items = items;
    }

    /**
     * 通过名称获取AdItem
     * @param adName 名称
     * @return AdItem对象
     */
    public AdItem findItem(String adName) {
        if (items != null && items.size() > 0) {
            for (AdItem item : items) {
                // The first item whose adId equals adName wins. adName must not be null once the
                // list has items, while a null adId simply never matches.
                if (adName.equals(item.adId)) {
                    return item;
                }
            }
        }
        return null;
    }
}
