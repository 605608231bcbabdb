/*
 * Stand-in for the channel (sign-in) SDK, which cannot be had here. Only what ChannelManager
 * calls is kept.
 */
package cn.gundam.sdk.shell.exception;

public class AliNotInitException extends Exception {
    public AliNotInitException(String message) {
        super(message);
    }
}
