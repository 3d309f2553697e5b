package com.pelnerex.learning.model.glosbeTranslater;

/**
 * The "phrase" part of a Tuc entry. Nothing reads its fields.
 */
public class Phrase {
}
