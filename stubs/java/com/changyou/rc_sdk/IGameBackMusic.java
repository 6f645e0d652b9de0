/*
 * Stand-in for the changyou GT voice SDK's IGameBackMusic: the game's background music, which the
 * SDK pauses while voice chat runs and plays (sic: paly) again after.
 */
package com.changyou.rc_sdk;

public interface IGameBackMusic {
	void pause();

	void paly();
}
