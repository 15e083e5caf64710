/*
 * Holds process-wide settings that the ad adapters read at run time, a set of fixed key strings
 * named after app-start, push and click records, and an HTML page for an embedded YouTube player.
 * The non-final fields can be reassigned from anywhere, and every reader sees the change at once.
 * The flags hasDataAgent, pushEnable and showCoins and the exchange rate keep their defaults until
 * something assigns them.
 */
package com.belbeno.utils.adboost;

public class SelfConstant {
    /**
     * Defaults to false. BannerAdapter and IconAdapter send show and click events through
     * EventUtils only while this is true.
     */
    public static boolean hasDataAgent;
    public static boolean hasPushInterstitial;
    public static boolean pushEnable = true;
    public static boolean showCoins = true;
    public static float exchange = 1;
    public static String currencyUnit = "coins";

    public static final String APP_LAST_APP_START_TIME = "last_app_start_time";
    public static final String APP_PUSH_ENABLE = "app_push_enable";
    public static final String APP_LAST_PUSH_ID = "last_push_id";
    public static final String APP_LAST_PUSH_INDEX = "last_push_index";
    public static final String APP_LAST_OPT_PUSH_TIME = "last_opt_push_time";
    public static final String APP_LAST_PUSH_TIME = "last_push_time";
    public static final String APP_LAST_PUSH_CLEAR = "last_push_clear";
    public static final String APP_LAST_OPT_PUSH_INDEX = "last_opt_push_index";
    /**
     * Ends in an underscore, unlike the other keys, so a value appended to it forms a separate key
     * for each suffix instead of running into the name.
     */
    public static final String APP_LAST_CLICK_TIME = "last_click_time_";
    public static final String APP_LAST_OPT_SECOND_PUSH_TIME = "last_opt_second_push_time";
    public static final String APP_LAST_SECOND_PUSH_TIME = "last_second_push_time";
    /**
     * These two paths start as null and must be assigned before anything reads them.
     */
    public static String templatePath;
    public static String upZipTemplatePath;
    /**
     * The page loads the YouTube iframe API and creates a player that fills the page. The
     * bracketed tokens such as [VIDEO_ID], [BG_COLOR] and [AUTO_PLAY] must be replaced with real
     * values before loading; left as they are, tokens like [AUTO_PLAY] refer to undefined names.
     * Player events are forwarded to window.YoutubeInterface, so the host must expose an object
     * under that name with onReady, onStateChange, onPlaybackQualityChange, onPlaybackRateChange,
     * onError, onApiChange, currentSeconds, duration and logs. While the video plays, the current
     * time is pushed every 100 ms, and the timer is cleared on each state change.
     */
    public static final String players = "<!DOCTYPE html><html><style type=\"text/css\">html, body {height:100%;width:100%;margin: 0;padding: 0;background:[BG_COLOR];overflow:hidden;position:relative;}</style><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0\"/><script src=\"https://www.youtube.com/iframe_api\"></script></head><body><div id=\"QPlayer\"></div></body><script type=\"text/javascript\">var player;function onYouTubeIframeAPIReady() {player = new YT.Player('QPlayer', {height: '100%',width: '100%',videoId: '[VIDEO_ID]',events: {'onReady': onPlayerReady,'onStateChange': onPlayerStateChange,'onPlaybackQualityChange': onPlayerPlaybackQualityChange,'onPlaybackRateChange': onPlayerPlaybackRateChange,'onError': onPlayerError,'onApiChange': onPlayerApiChange},playerVars: {'autoplay': [AUTO_PLAY],'autohide':[AUTO_HIDE],'rel': [REL],'showinfo': [SHOW_INFO],'enablejsapi': [ENABLE_JS_API],'disablekb': [DISABLE_KB],'cc_lang_pref': '[CC_LANG_PREF]','controls': [CONTROLS],'fs' : [FS],'origin' : 'https://www.youtube.com'}});}function onPlayerReady(event) {console.log('player is ready');onReady('player is ready');sendDuration();player.setOption(\"captions\", \"track\", {\"languageCode\": \"es\"});player.unloadModule(\"captions\");}var timerId = 0;function onPlayerStateChange(event) {clearTimeout(timerId);switch (event.data) {case YT.PlayerState.UNSTARTED:onStateChange(\"UNSTARTED\");break;case YT.PlayerState.ENDED:onStateChange(\"ENDED\");break;case YT.PlayerState.PLAYING:player.unloadModule(\"captions\");onStateChange(\"PLAYING\");timerId = setInterval(function() {setCurrentSeconds();}, 100);break;case YT.PlayerState.PAUSED:onStateChange(\"PAUSED\");break;case YT.PlayerState.BUFFERING:onStateChange(\"BUFFERING\");break;case YT.PlayerState.CUED:onStateChange(\"CUED\");break;}}function onPlayerPlaybackQualityChange(playbackQuality) {console.log('playback quality changed to ' + playbackQuality.data);onPlaybackQualityChange('playback quality changed to ' + playbackQuality.data);}function onPlayerPlaybackRateChange(playbackRate) {console.log('playback rate changed to ' + playbackRate.data);onPlaybackRateChange('playback rate changed to ' + playbackRate.data);}function onPlayerError(e) {console.log('An error occurred: ' + e.data);onError('An error occurred: ' + e.data);}function onPlayerApiChange() {console.log('The player API changed');onApiChange('The player API changed');}function onReady(e){window.YoutubeInterface.onReady(e);}function onStateChange(e){window.YoutubeInterface.onStateChange(e);}function onPlaybackQualityChange(e){window.YoutubeInterface.onPlaybackQualityChange(e);}function onPlaybackRateChange(e){window.YoutubeInterface.onPlaybackRateChange(e);}function onError(e){window.YoutubeInterface.onError(e);}function onApiChange(e){window.YoutubeInterface.onApiChange(e);}function setCurrentSeconds(){window.YoutubeInterface.currentSeconds(player.getCurrentTime());}function sendDuration(){window.YoutubeInterface.duration(player.getDuration());}function setLog(msg){window.YoutubeInterface.logs(msg);}function onSeekTo(startSeconds){player.seekTo(startSeconds, true)}function onVideoPause(){player.pauseVideo();}function onVideoStop(){player.stopVideo();}function onVideoPlay(){player.playVideo();}function onHideControls(){setLog(\"onHideControls()\");}function loadVideo(videoId, startSeconds){setLog(videoId + \"_\" + startSeconds);player.loadVideoById(videoId, startSeconds);}function cueVideo(videoId){setLog(videoId);player.cueVideoById(videoId, 0, \"default\");player.setVolume(100)}</script></html>";
}
