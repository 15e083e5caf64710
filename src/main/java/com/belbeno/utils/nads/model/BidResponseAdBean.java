package com.belbeno.utils.nads.model;

/**
 * A bid answer that a bidding adapter reports back as won or lost.
 */
public class BidResponseAdBean {
}
