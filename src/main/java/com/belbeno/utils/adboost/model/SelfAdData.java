/*
 * Holds one self-promoted ad as public fields, plus helpers that choose which of its videos and
 * images to show. Video helpers keep entries whose condition passes ConditionUtils.app; image
 * helpers build a cache key from Constant.currentDomain and the image URL and ask ImgLoader
 * whether it is cached, so the random image pickers return only images already downloaded.
 * cacheImage is what fills that cache, one image per type per call. clone is Object.clone, a
 * shallow copy, so the img and video lists stay shared with the copy.
 */
package com.belbeno.utils.adboost.model;

import com.common.utils.DLog;
import com.common.utils.ImgLoader;
import com.common.utils.LocalUtils;
import com.belbeno.utils.plugin.Constant;
import com.belbeno.utils.utils.ConditionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SelfAdData implements Serializable, Cloneable {
	
	private static final long serialVersionUID = -2411396001395229608L;
	
	public Integer weight = 1;
	public String adtype;
	public String name;
	public String pkgname;
	public int coins = 1;
	public int videoenable;
	public SelfMarketInfo market;
	public String tasktype;
	public String socialid;
	/**
	 * Seconds; TaskData treats a "follow" task as done once this many seconds have passed since
	 * taskStartTime.
	 */
	public int duration;
	/**
	 * Epoch seconds (currentTimeMillis / 1000), stamped when the user starts the task; TaskData
	 * measures elapsed time against it.
	 */
	public long taskStartTime;
	public String condition;
	public String icon;
	public List<SelfImageInfo> img = new ArrayList<SelfImageInfo>();
	public List<SelfVideoInfo> video = new ArrayList<SelfVideoInfo>();
	public String title;
	public String sdesc;
	public String ldesc;
	public String action;
	public String uri;
	public String weburl;
	public String iconurl;
	/**
	 * Set to icon just before the ad is passed to ActionUtils.gotoAction or shown in the detail
	 * view.
	 */
	public String res;
	/**
	 * The offer_* texts take precedence over title, sdesc and ldesc in the detail view whenever
	 * they are non-empty.
	 */
	public String offer_title;
	public String offer_sdesc;
	public String offer_ldesc;
	public String ad_pubid;
	public String pub_account;
	public String pageid;
	public String page;
	public String feature;
	
	@Override
	protected Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			// sneakyThrow never returns normally; the throw keyword only satisfies the compiler's
			// need for a return or throw here.
			throw sneakyThrow(e);
		}
	}
	
	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
	/**
	 * True only when videoenable is exactly 1 and at least one video passes its condition;
	 * priorities are not considered here.
	 */
	public boolean hasVideo() {
		if (videoenable != 1) {
			return false;
		}
		if (video != null && video.size() > 0) {
			for (SelfVideoInfo si : video) {
				if (ConditionUtils.app(si.condition, null, null, null)) {
					return true;
				}
			}
		}
		return false;
	}
	
	public SelfVideoInfo getRandomVideo() {
		List<SelfVideoInfo> tlist = new ArrayList<SelfVideoInfo>();
		if (video != null && video.size() > 0) {
			for (SelfVideoInfo si : video) {
				if (ConditionUtils.app(si.condition, null, null, null)) {
					tlist.add(si);
				}
			}
		}
		
		// Keeps only the highest-priority candidates. Example: priorities 2, 5, 5 give topPriority
		// 5, two entries survive and one is picked at random. If every candidate has a negative
		// priority, topPriority stays -1, the list empties and null is returned.
		int topPriority = -1;
		for (int i = 0; i < tlist.size(); i++) {
			if (tlist.get(i).priority > topPriority) {
				topPriority = tlist.get(i).priority;
			}
		}
		
		// The index advances only when an element is kept, because remove shifts the following
		// elements left.
		for (int i = 0; i < tlist.size();) {
			if (tlist.get(i).priority != topPriority) {
				tlist.remove(i);
			} else {
				i++;
			}
		}
		
		if (tlist.size() > 0) {
			int tindex = new Random().nextInt(tlist.size());
			return tlist.get(tindex);
		} else {
			return null;
		}
	}
	
	/**
	 * Checks type only, not the cache; img and imgtype must be non-null here.
	 */
	public boolean hasImageByType(String imgtype) {
		for (SelfImageInfo si : img) {
			if (imgtype.equals(si.imgtype)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Like hasImageByType, but the image must also already be in the ImgLoader cache.
	 */
	public boolean hasImageExists(String imgtype) {
		for (SelfImageInfo image : img) {
			if (imgtype.equals(image.imgtype)) {
				String cachekey = Constant.getUrlResource(Constant.currentDomain, image.imgurl);
				if (ImgLoader.getInstance().exists(cachekey)) {
					return true;
				}
			}
		}
		return false;
	}
	
	
	/**
	 * True if an image of any type is already cached.
	 */
	public boolean hasImageExists() {
		for (SelfImageInfo image : img) {
			String cachekey = Constant.getUrlResource(Constant.currentDomain, image.imgurl);
			if (ImgLoader.getInstance().exists(cachekey)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns null when no cached image of that type exists, even if uncached ones do.
	 */
	public SelfImageInfo getRandomImageByType(String imgtype) {
		List<SelfImageInfo> tlist = new ArrayList<SelfImageInfo>();
		if (img != null && img.size() > 0) {
			for (SelfImageInfo si : img) {
				if (imgtype.equals(si.imgtype)) {
					String cachekey = Constant.getUrlResource(Constant.currentDomain, si.imgurl);
					if (ImgLoader.getInstance().exists(cachekey)) {
						tlist.add(si);
					}
				}
			}
		}
		
		if (tlist.size() > 0) {
			int tindex = new Random().nextInt(tlist.size());
			return tlist.get(tindex);
		} else {
			return null;
		}
	}
	
	public SelfImageInfo getRandomImage() {
		List<SelfImageInfo> tlist = new ArrayList<SelfImageInfo>();
		if (img != null && img.size() > 0) {
			for (SelfImageInfo si : img) {
				String cachekey = Constant.getUrlResource(Constant.currentDomain, si.imgurl);
				if (ImgLoader.getInstance().exists(cachekey)) {
					tlist.add(si);
				}
			}
		}
		
		if (tlist.size() > 0) {
			int tindex = new Random().nextInt(tlist.size());
			return tlist.get(tindex);
		} else {
			return null;
		}
	}
	
	/**
	 * Collects uncached images of type "l" and of type "p" separately, then downloads one randomly
	 * chosen image from each group; repeated calls can cover the rest of each group over time.
	 */
	public void cacheImage() {
		if (img != null && img.size() > 0) {
			List<SelfImageInfo> tlist = new ArrayList<SelfImageInfo>();
			List<SelfImageInfo> plist = new ArrayList<SelfImageInfo>();
			for (SelfImageInfo si : img) {
				if ("l".equals(si.imgtype)) {
					String cachekey = Constant.getUrlResource(Constant.currentDomain, si.imgurl);
					if (!ImgLoader.getInstance().exists(cachekey)) {
						tlist.add(si);
					}
				}
				if ("p".equals(si.imgtype)) {
					String cachekey = Constant.getUrlResource(Constant.currentDomain, si.imgurl);
					if (!ImgLoader.getInstance().exists(cachekey)) {
						plist.add(si);
					}
				}
			}
			
			if (tlist.size() > 0) {
				int tindex = LocalUtils.getRandomNumber(tlist.size());
				String url = Constant.getUrlResource(Constant.currentDomain, tlist.get(tindex).imgurl);
				if (!ImgLoader.getInstance().exists(url)) {
					DLog.d("image download url=>" + url);
					ImgLoader.getInstance().cacheImg(url);
				}
			}
			
			if (plist.size() > 0) {
				int tindex = LocalUtils.getRandomNumber(plist.size());
				String url = Constant.getUrlResource(Constant.currentDomain, plist.get(tindex).imgurl);
				if (!ImgLoader.getInstance().exists(url)) {
					DLog.d("image download url=>" + url);
					ImgLoader.getInstance().cacheImg(url);
				}
			}
		}
	}
	
	@Override
	public String toString() {
		return "[name]=" + name + " [pkgname]=" + pkgname;
	}
}
