/*
 * Forwards an ad's show or click to AdjustPla.trackEvent, using event tokens read from the cached
 * "ad_event_collect" string. The string is a semicolon-separated list of entries shaped
 * net,type,count,event:token. For each entry that matches the ad's name, type and event, the first
 * count ad ids of that net and type are taken from AdConfigService's list for the type. The token
 * is sent only if the ad's own id is among them. The static fields hold the last parsed entry and
 * are overwritten on every call.
 */
package com.belbeno.utils.nads.util;

import com.common.utils.DLog;
import com.belbeno.utils.ads.model.AdBase;
import com.belbeno.utils.data.analysis.platform.AdjustPla;
import com.belbeno.utils.nads.model.AdsData;
import com.belbeno.utils.nads.service.AdConfigService;
import com.belbeno.utils.plugin.AppStart;

import java.util.ArrayList;

public class AdEvent{
	 private static String eventTokens ="";
	 public static String adNet = "";
	 public static String adType = "";
	 public static String idSize = "";
	 
	/**
	 * 广告事件，目前只有 show、click
	 * @param adBase
	 * @param event
	 */
	public static void event(AdBase adBase, String event) {
		trackAdEvent(adBase,event);
	}
	
	
	private static void trackAdEvent(AdBase adBase,String event) {
		try {
			// Any other event returns before the cache is read.
			if(!"show".equals(event) && !"click".equals(event))  return;
			String type = adBase.type;
			// Used below as the key into allAdDatas.
			int typeInt = type.hashCode();
			
			ArrayList<String> listIds = new ArrayList<String>();
			String ad_event_collect = AppStart.cache.getString("ad_event_collect");
			if(ad_event_collect==null){
				if (DLog.isDebug()) DLog.d("adjust ad_event_collect is null !! ->return");
				return ;
			}

			String[] events = ad_event_collect.split("\\;");
			for(String s : events) {
				String[] sub = s.split("\\,");
				// Entries without exactly four comma parts are skipped; e.g.
				// "netA,banner,2,show:abc" gives adNet netA, adType banner, idSize 2, event show
				// and token abc.
				if(sub.length==4){
					adNet = sub[0];
					adType =  sub[1];
					idSize = sub[2];
					eventTokens = sub[3];
				}else{
					continue;
				}
				// A non-numeric count throws, and the catch below ends the whole call, so later
				// entries are not checked.
				int idSizeint = Integer.parseInt(idSize);
				

				String[] subEventTokens = eventTokens.split("\\:");
				if(subEventTokens.length==2){
					String adEvents = subEventTokens[0];
					String token = subEventTokens[1];

					if(adNet.equals(adBase.name) && adType.equals(adBase.type) && adEvents.equals(event)){
						// Cleared for each matching entry so ids gathered for an earlier entry are
						// not reused.
						listIds.clear();
						for(AdsData data : AdConfigService.getInstance().allAdDatas.get(typeInt)) {
							if(adNet.equals(data.name) && adType.equals(data.type)){
								// Only the first idSize matching ids in list order qualify; with
								// idSize 2 and matching ids a, b, c, only ads a and b send the
								// token.
								if(idSizeint>0){
									listIds.add(data.adId);
									idSizeint--;
								}
							} 
						}
						for(int i=0;i<listIds.size();i++){
							if(listIds.get(i).equals(adBase.adId)){
								DLog.d("adNet:"+adBase.name+" /adType: "+adBase.type+" /idSize: "+idSize+" /adEvents: "+adEvents+" /token:"+token+" /adId: "+adBase.adId);
								
								AdjustPla.trackEvent(token);
							}
						}
					}
				}

			}
			
		} catch (Exception e) {
			// Any exception, including a null list from allAdDatas for this type, is only logged.
			DLog.e(e);
		}
	}
	
	
}
