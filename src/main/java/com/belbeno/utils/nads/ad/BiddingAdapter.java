/*
 * Bidding contract: check bid success, take the highest bid response, and report a win or a loss.
 */
package com.belbeno.utils.nads.ad;

import com.belbeno.utils.nads.model.BidResponseAdBean;

public interface BiddingAdapter {


    boolean isFbidPriceSuccess();

    BidResponseAdBean getMaxBidResponseAdBean();

    // 竞胜上报
    void win(BidResponseAdBean adBean);

    // 竞败上报
    void loss(BidResponseAdBean adBean);
}
