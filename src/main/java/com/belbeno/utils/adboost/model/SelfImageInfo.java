/*
 * Describes one ad image: the type tag SelfAdData matches against, and the URL from which its
 * cache key is built.
 */
package com.belbeno.utils.adboost.model;

import java.io.Serializable;

public class SelfImageInfo implements Serializable {
	
	public String imgtype;
	public String imgurl;
	private int width;
	private int height;
	public String language;
	
	@Override
	public String toString() {
		return "[type]=" + imgtype + " [width]=" + width + " [height]=" + height;
	}
}
