/*
 * Declares an empty class, with no fields, constructors beyond the default, or methods.
 */
package com.pelnerex.learning.model.grammer;

public class GrammerDataModel {

}
