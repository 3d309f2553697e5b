package com.pelnerex.learning.model.translateModel;

/**
 * The "detected" part of a translate response. Nothing reads its fields.
 */
public class DetectedLang {
}
