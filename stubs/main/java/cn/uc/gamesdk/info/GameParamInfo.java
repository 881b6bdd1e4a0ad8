// Stand-in for the UC game SDK (cn.uc.gamesdk.info), a sign-in and billing service that is not rebuilt here.
package cn.uc.gamesdk.info;

public class GameParamInfo {
	public int cpId;
	public int gameId;
	public FeatureSwitch featureSwitch;

	public void setCpId(int cpId) { this.cpId = cpId; }
	public void setGameId(int gameId) { this.gameId = gameId; }
	public void setFeatureSwitch(FeatureSwitch featureSwitch) { this.featureSwitch = featureSwitch; }
}
