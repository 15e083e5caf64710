package com.belbeno.utils.nads.ad;

public abstract class VideoAdAdapter extends AdAdapter {

    /**
     * 是否需要显示完视频才能奖励
     */
    public boolean needRewarded = true;

    /**
     * Show the reward video ad
     */
    public void show(String page) {
        // The parameter is stored as the page; adData must already be set by a load.
        adData.page = page;
    }
}
