/*
 * Gson target for a search response: two counts and the list of hits, exposed through getters and
 * printed by toString.
 */
package com.draletro.videogallery.pixbay;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SearchEntity {


    /**
     * Boxed Long, so total and totalHits stay null when the response lacks them.
     */
    @Expose
    @SerializedName("total")
    public Long total;
    @Expose
    @SerializedName("totalHits")
    public Long totalHits;
    /**
     * The JSON field is hits; the list starts empty, so when hits is absent getItems returns an
     * empty list rather than null.
     */
    @Expose
    @SerializedName("hits")
    public ArrayList<ItemEntity> items = new ArrayList<>();

    /**
     *
     * @return
     *     The hits
     */
    public ArrayList<ItemEntity> getItems() {
        return items;
    }

    public Long getTotal() {
        return total;
    }

    public Long getTotalHits() {
        return totalHits;
    }

    @Override
    public String toString() {
        return "SearchEntity{" +
                "total=" + total +
                ", totalHits=" + totalHits +
                ", items=" + items +
                '}';
    }
}
