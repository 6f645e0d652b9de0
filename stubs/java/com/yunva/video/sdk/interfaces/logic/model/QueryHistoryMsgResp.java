/*
 * Stand-in for the Yunva voice SDK's QueryHistoryMsgResp (com.yunva.video.sdk.interfaces.logic.model): the game
 * only takes it as a callback argument and logs it, so it carries nothing.
 */
package com.yunva.video.sdk.interfaces.logic.model;

public class QueryHistoryMsgResp {
}
