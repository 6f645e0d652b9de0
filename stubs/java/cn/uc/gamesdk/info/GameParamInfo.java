// Stand-in for the UC game SDK's game parameters (cn.uc.gamesdk.info.GameParamInfo), which can't be had
// here. Written from its caller DorvaZoUCSdkImpl: it keeps what it is given.
package cn.uc.gamesdk.info;

public class GameParamInfo {
    private int cpId;
    private int gameId;
    private int serverId;

    public GameParamInfo() {
    }

    public void setCpId(int cpId) {
        this.cpId = cpId;
    }

    public int getCpId() {
        return cpId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public int getGameId() {
        return gameId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }
}
