package com.belbeno.utils.plugin;

/**
 * A market that opens an app's page: its package, a uri template ($PKGNAME and the like) and a web
 * fallback. The config lists them under cfg.markets by name.
 */
public class MarketInfo {
    /**
     * Field names must match the keys of each cfg.markets entry, because JsonUtils fills fields by
     * name.
     */
    public String pkgname;
    public String uri;
    public String weburl;
}
