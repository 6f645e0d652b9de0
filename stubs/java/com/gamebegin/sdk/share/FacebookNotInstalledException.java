/*
 * Stand-in for the gamebegin share SDK's FacebookNotInstalledException: thrown by
 * FacebookShare.photo when the Facebook app is not on the device.
 */
package com.gamebegin.sdk.share;

public class FacebookNotInstalledException extends Exception {
	public FacebookNotInstalledException(String message) {
		super(message);
	}
}
