/*
 * Adds no members; CategoryTree extends it and uses it for children.
 */
package com.pelnerex.learning.advance.model;

import java.io.Serializable;

public class CategoryNode extends Category implements Serializable {
}
