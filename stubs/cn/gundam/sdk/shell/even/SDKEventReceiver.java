/*
 * Stand-in for the channel (sign-in) SDK, which cannot be had here. Only what ChannelManager
 * calls is kept.
 */
package cn.gundam.sdk.shell.even;

/**
 * Base of the objects that receive SDK events; their methods marked with Subscribe are called.
 */
public abstract class SDKEventReceiver {
}
