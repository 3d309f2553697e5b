package com.midanix;

import java.io.Serializable;

/**
 * Base of the list and pager items. An item whose modelId is {@link #MODEL_ID_AD} is an ad slot
 * placed among the content items; the adapters show a native ad there instead of a content row.
 * Other values are free for the subclasses (e.g. -10 or -102 mark their own header rows).
 */
public class BaseAdModelClass implements Serializable {
    public static final int MODEL_ID_AD = 1;

    private int modelId;

    public int getModelId() {
        return modelId;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    public static boolean isAdSlot(Object item) {
        return item instanceof BaseAdModelClass && ((BaseAdModelClass) item).getModelId() == MODEL_ID_AD;
    }
}
