/*
 * Abstract type whose subclasses return an AbsPlatform through getPlatform.
 */
package com.mireto.quickey.platform.bean;

import com.mireto.quickey.platform.AbsPlatform;

public abstract class AbsParamBean {
	public abstract AbsPlatform getPlatform();
}
