/*
 * Market data attached to SelfAdData.market: one main string and an array of other strings.
 */
package com.belbeno.utils.adboost.model;

import java.io.Serializable;

public class SelfMarketInfo implements Serializable {
	
	public String main;
	public String[] other;
}
