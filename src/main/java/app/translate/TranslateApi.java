/*
 * Declares the translate request, sending key, text, language pair, format and options as named
 * parameters.
 */
package app.translate;

import fb.f_2;
import fb.t_2;

import db.b_2;

import app.model.AnswerDialog;

public interface TranslateApi {
    @f_2("translate")
    b_2<AnswerDialog> translate(
            @t_2("key") String apiKey,
            @t_2("text") String sentence,
            @t_2("lang") String lang,
            @t_2("format") String format,
            @t_2("options") String options
    );
}
