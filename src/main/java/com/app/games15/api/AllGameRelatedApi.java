/*
 * Retrofit declarations of the game server's calls, built by ApiUtils. GET calls take only the
 * URL, while the three POST calls send their map as form fields. Market news and game rates return
 * a JSON array and the others return an object, which each caller picks apart itself.
 */
package com.app.games15.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/** The games API; each caller passes the full URL of its call. */
public interface AllGameRelatedApi {
    @GET
    Call<JsonArray> callMarketNewsApi(@Url String url);

    @GET
    Call<JsonObject> callNoticeApi(@Url String url);

    @GET
    Call<JsonObject> playedGameApi(@Url String url);

    @GET
    Call<JsonObject> netBalanceApi(@Url String url);

    @FormUrlEncoded
    @POST
    Call<JsonObject> signUpApi(@Url String url, @FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST
    Call<JsonObject> updateProfileApi(@Url String url, @FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST
    Call<JsonObject> playGameApi(@Url String url, @FieldMap Map<String, String> fields);

    @GET
    Call<JsonArray> gameRateApi(@Url String url);

    @GET
    Call<JsonObject> winLedgerApi(@Url String url);

    @GET
    Call<JsonObject> ledgerApi(@Url String url);
}
