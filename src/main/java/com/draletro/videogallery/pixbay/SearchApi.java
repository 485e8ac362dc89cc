/*
 * Declares the one search request: a fixed path query plus seven caller-supplied parameters,
 * answered as a SearchEntity.
 */
package com.draletro.videogallery.pixbay;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SearchApi {

    @GET("?key=YOUR_PIXABAY_API_KEY&safesearch=true")
    Call<SearchEntity> getSearchResult(@Query("q") String q,
                                        @Query("video_type") String video_type,
                                        @Query("category") String category,
                                        @Query("page") int page,
                                        @Query("per_page") int per_page,
                                        @Query("editors_choice") boolean editors_choice,
                                        @Query("order") String order);

}
