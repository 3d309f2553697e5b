package com.helper.model.base;

import com.midanix.BaseAdModelClass;

/**
 * Base of list models that can stand for an ad slot: modelId 1 marks an ad row. It is the ads
 * module's BaseAdModelClass, so the ad adapters treat these rows like their own.
 */
public class BaseHelperAdModelClass extends BaseAdModelClass {
}
