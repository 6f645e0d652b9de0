/*
 * FacebookHelper calls these on its Handler with values it reads by position from the engine; none
 * of them returns anything.
 */
package com.dravano.engine.ext.facebook;

/**
 * Share calls: a photo to Facebook, a text or an image to WeChat.
 */
public interface FacebookInterface
{
	public void DorvaZoGBShare(String url, String content, String img);

	public void DorvaZoGBWXShareText(String text);

	public void DorvaZoGBWXShareImage(String imagePath);
}
