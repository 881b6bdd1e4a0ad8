// Stand-in for the UC game SDK (cn.uc.gamesdk), a sign-in and billing service that is not rebuilt here.
package cn.uc.gamesdk;

public enum UCLoginFaceType {
	USE_WIDGET
}
