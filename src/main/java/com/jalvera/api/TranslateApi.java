/*
 * Retrofit interface for a GET to the "translate" endpoint that sends key, text, lang, format and
 * options as query parameters and returns the parsed TranslateData.
 */
package com.jalvera.api;

import com.pelnerex.learning.model.translateModel.TranslateData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface TranslateApi {
    @GET("translate")
    Call<TranslateData> translate(
            @Query(value = "key") String key,
            @Query(value = "text") String text,
            @Query(value = "lang") String lang,
            @Query(value = "format") String format,
            @Query(value = "options") String options
    );


}
