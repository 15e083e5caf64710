package com.common.utils.jsbridge;

/**
 * A page's model: the object that JSBridge hands to the module methods that the page calls.
 */
public interface JsModel {
}
