/*
 * The is* checks return 1 or 0 instead of booleans. Every send call returns nothing and takes
 * sessionType first, then the fields of its content kind.
 */
package com.DorvaZo.sdk.share;

/** WeChat share as the engine's helper calls it; sessionType picks the chat or the moments. */
public interface WXShare {
	void DorvaZoWXregisterApp(String appId);

	int DorvaZoWXisWXAppInstalled();

	int DorvaZoWXisWXAppSupportApi();

	String DorvaZoWXgetWXAppInstallUrl();

	String DorvaZoWXgetApiVersion();

	void DorvaZoWXOpenWXApp();

	void DorvaZoWXsendTextContent(int sessionType, String text);

	void DorvaZoWXsendImageContent(int sessionType, String imgPath);

	void DorvaZoWXsendLinkContent(int sessionType, String title, String desc, String url, String imgUrl);

	void DorvaZoWXsendMusicContent(int sessionType, String title, String desc, String musicUrl, String musicDataUrl, String imgUrl);

	void DorvaZoWXsendVideoContent(int sessionType, String title, String desc, String videoUrl, String imgUrl);
}
