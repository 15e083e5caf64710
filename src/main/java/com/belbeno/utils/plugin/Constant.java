package com.belbeno.utils.plugin;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Process-wide values of the SDK; BaseAgent fills the configured ones from the config's "cfg".
 */
public class Constant {
    /** Base of the relative image paths of the self ads (cfg.domain). */
    public static String currentDomain;
    /** Directory of the image cache, with a trailing separator. */
    public static String publicResourceDir;
    /** Packages seen installed while the app runs. */
    public static final Set<String> INSTALL_PACKAGE_NAMES = Collections.synchronizedSet(new HashSet<String>());
    /** Seconds after which showing a push refreshes the config (cfg.push_update_time). */
    public static long pushUpdateTime;
    /**
     * Set after a config load succeeds; nothing here resets it.
     */
    public static boolean isLoadComplete;
    public static String pubid;
    /** Milliseconds, when AppStart started. */
    public static long appStartTime;
    /**
     * BaseAgent.applyCfg replaces this map whole on every config load.
     */
    public static Map<String, MarketInfo> marketInfos = new HashMap<>();
    public static int gameLevel;
    public static boolean isShowAgePolicy;

    /** The path against the domain; a path that is already a URL is returned as it is. */
    public static String getUrlResource(String domain, String path) {
        if (path == null || domain == null || path.contains("://")) {
            return path;
        }
        return domain.replaceAll("/+$", "") + "/" + path.replaceAll("^/+", "");
    }
}
