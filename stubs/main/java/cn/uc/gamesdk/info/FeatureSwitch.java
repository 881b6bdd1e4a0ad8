// Stand-in for the UC game SDK (cn.uc.gamesdk.info), a sign-in and billing service that is not rebuilt here.
package cn.uc.gamesdk.info;

public class FeatureSwitch {
	public final boolean switchAccount;
	public final boolean payHistory;

	public FeatureSwitch(boolean switchAccount, boolean payHistory) {
		this.switchAccount = switchAccount;
		this.payHistory = payHistory;
	}
}
