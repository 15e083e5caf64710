/*
 * Labels for events in an ad's lifecycle: load start, fetched or failed, init, show, click,
 * install and close. UNKNOW uses "0" instead of a word.
 */
package com.belbeno.utils.data.utils.constants;

public class EventType {
    public static final String UNKNOW =            "0";
    public static final String AD_LOAD_START =     "load";
    public static final String AD_LOAD_FETCHED =   "fetched";
    public static final String AD_LOAD_FAILED =    "failed";
    public static final String AD_INIT =           "init";
    public static final String CLICK =             "click";
    public static final String SHOW =              "show";
    public static final String INSTALL =           "install";
    public static final String CLOSE =             "close";
}
