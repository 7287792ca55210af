package com.ralneren.pixal.controller;

import android.content.Context;

import retrofit.RestAdapter;

/**
 * Builds the REST services on Config's server (JSON through Retrofit's default Gson converter)
 */
public class RetrofitClient {

    public static <S> S createService(Class<S> serviceClass, Context context) {
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(Config.getBaseURL())
                .build();
        return restAdapter.create(serviceClass);
    }
}
