/*
 * Result callback for list loads; CategoryRepository may call it repeatedly.
 */
package com.pelnerex.learning.advance.util;

import java.util.ArrayList;

public interface ListCallback<T> {
    public void onSuccess(ArrayList<T> items);
    public void onError(Exception ex);
}
