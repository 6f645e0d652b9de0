/*
 * Empty subclass that exposes the SDK's WXEntryActivity under this package.
 */
package com.k7k7.mxw2.qike;

public class WXEntryActivity extends com.DorvaZo.sdk.wxapi.WXEntryActivity
{

}
