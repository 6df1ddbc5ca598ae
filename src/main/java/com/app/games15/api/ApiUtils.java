/*
 * Builds the Retrofit client for AllGameRelatedApi, with Gson converting replies into JsonObject
 * or JsonArray.
 */
package com.app.games15.api;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiUtils {
    /** Callbacks come on the main thread, as the screens that take them expect. */
    public static AllGameRelatedApi callGamerelatedApi() {
        // A new Retrofit and proxy are made on every call and nothing is cached; the builder
        // requires the base URL even though every method passes a full URL.
        return new Retrofit.Builder()
                .baseUrl("http://games-api.example/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(AllGameRelatedApi.class);
    }
}
