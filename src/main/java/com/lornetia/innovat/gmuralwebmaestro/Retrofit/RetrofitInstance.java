/*
 * Builds one Retrofit on first use that resolves relative paths against BASE_URL, decodes JSON
 * with Gson and waits up to four minutes per phase; later calls get the same object.
 */
package com.lornetia.innovat.gmuralwebmaestro.Retrofit;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Lazily creates a single shared Retrofit configured for the server at BASE_URL.
 */
public class RetrofitInstance {

 /**
  * Null until the first getRetrofitInstance call fills it.
  */
 private static Retrofit retrofit;

 /**
  * Read once when the class loads; an override must end with a slash, or Retrofit's baseUrl
  * throws.
  */
 public static final String BASE_URL = System.getProperty("gmural.url", "https://app-server.example/gmural/server/");



    // Private constructor to avoid creating multiple instances
    private RetrofitInstance() {

    }


    public static Retrofit getRetrofitInstance() {

        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .client(new OkHttpClient().newBuilder()
            .connectTimeout(4, TimeUnit.MINUTES)
            .readTimeout(4, TimeUnit.MINUTES)
            .writeTimeout(4, TimeUnit.MINUTES).build()).build();
        }
        return retrofit;
    }

}
