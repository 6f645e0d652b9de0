/*
 * Stand-in for Tencent MSDK's com.tencent.msdk.api.LocationRet (the player's own location), which can't be had here.
 */
package com.tencent.msdk.api;

public class LocationRet {
}
