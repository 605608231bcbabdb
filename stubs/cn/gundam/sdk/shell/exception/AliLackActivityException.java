/*
 * Stand-in for the channel (sign-in) SDK, which cannot be had here. Only what ChannelManager
 * calls is kept.
 */
package cn.gundam.sdk.shell.exception;

public class AliLackActivityException extends Exception {
    public AliLackActivityException(String message) {
        super(message);
    }
}
