package com.helper.model;

/**
 * Base of the history models; subclasses return typed copies from getClone.
 */
public class HistoryModelResponse implements Cloneable {

    public HistoryModelResponse getClone() {
        try {
            return (HistoryModelResponse) clone();
        } catch (CloneNotSupportedException e) {
            return new HistoryModelResponse();
        }
    }
}
