/*
 * One ad video; SelfAdData filters videos by condition, then picks among the highest priority.
 */
package com.belbeno.utils.adboost.model;

import java.io.Serializable;

public class SelfVideoInfo implements Serializable {
	
	public String type;
	public String condition;
	public String videourl;
	public Integer priority;
}
