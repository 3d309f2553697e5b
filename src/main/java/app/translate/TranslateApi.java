package app.translate;

import retrofit2.http.GET;
import retrofit2.http.Query;

import retrofit2.Call;

import app.model.AnswerDialog;

/**
 * Translator passes an empty key unless the host alias names yandex.
 */
public interface TranslateApi {
    @GET("translate")
    Call<AnswerDialog> translate(
            @Query("key") String apiKey,
            @Query("text") String sentence,
            @Query("lang") String lang,
            @Query("format") String format,
            @Query("options") String options
    );
}
