package com.helper.model.base;

/**
 * Base of list models that can stand for an ad slot: modelId 1 marks an ad row.
 */
public class BaseHelperAdModelClass {

    private int modelId;

    public int getModelId() {
        return modelId;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }
}
