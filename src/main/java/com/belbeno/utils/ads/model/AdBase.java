package com.belbeno.utils.ads.model;

/**
 * An ad of a network: which network (name), its type (banner, interstitial, native, video,
 * offerwall, playicon), the network's id of it and the placement it was last shown at, with the
 * times (ms) of its last load start, load and load failure.
 */
public class AdBase {
    public String name;
    public String type;
    public String adId;
    public String page;
    /**
     * All three times stay 0 until set. AdManager sets adLoadedTime and lastLoadFailedTime from
     * System.currentTimeMillis().
     */
    public long adStartLoadTime;
    public long adLoadedTime;
    public long lastLoadFailedTime;
}
