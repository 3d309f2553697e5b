package com.pelnerex.learning.model.glosbeTranslater;

/**
 * One of the "meanings" of a Tuc entry. Nothing reads its fields.
 */
public class Meaning {
}
