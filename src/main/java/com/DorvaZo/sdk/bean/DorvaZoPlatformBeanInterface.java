/*
 * Implementers expose, via getAsCallBack, the int handle that a platform reply is routed to.
 */
package com.DorvaZo.sdk.bean;

/** An engine argument bean: the handle the platform's result goes back to. */
public interface DorvaZoPlatformBeanInterface {
	int getAsCallBack();
}
