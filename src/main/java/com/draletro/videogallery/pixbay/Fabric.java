/*
 * Builds a Retrofit client for the video search endpoint and returns a SearchApi proxy whose calls
 * resolve against BASE_URL, with OkHttp logging full request and response bodies.
 */
package com.draletro.videogallery.pixbay;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Fabric {

    /**
     * Read from the pixabay.base.url system property when set, otherwise the default; Retrofit
     * requires a base URL ending in a slash.
     */
    public static final String BASE_URL = System.getProperty("pixabay.base.url", "https://pixabay.com/api/videos/");


    /**
     * Each call builds a new OkHttp client and proxy; nothing is cached between calls.
     */
    public static SearchApi getSearchApi(){
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();


        httpClient.addInterceptor(logging);

        Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL)
                .client(httpClient.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        return retrofit.create(SearchApi.class);
    }

}
