/*
 * Application subclass that adds nothing to the inherited ChannelApplication.
 */
package dmh.ourgame.android.m7659;

import channel.ChannelApplication;

public class MApplication extends ChannelApplication {
}
