/*
 * Stand-in for the channel (sign-in) SDK, which cannot be had here. Only what ChannelManager
 * calls is kept.
 */
package cn.gundam.sdk.shell.open;

/**
 * The game's init parameters.
 */
public class ParamInfo {
    private UCOrientation orientation;
    private int gameId;

    public void setOrientation(UCOrientation orientation) {
        this.orientation = orientation;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }
}
