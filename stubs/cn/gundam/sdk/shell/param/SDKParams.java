/*
 * Stand-in for the channel (sign-in) SDK, which cannot be had here. Only what ChannelManager
 * calls is kept.
 */
package cn.gundam.sdk.shell.param;

import java.util.HashMap;

/**
 * Named parameters handed to the SDK.
 */
public class SDKParams extends HashMap<String, Object> {
}
