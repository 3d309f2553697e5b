/*
 * Callback that receives a boxed Boolean status, which may be null, together with StatusDetails.
 */
package app.listener;

import result.StatusDetails;

public interface BooleanCallback {
    void onStatusChanged(Boolean status, StatusDetails finalResult);
}
