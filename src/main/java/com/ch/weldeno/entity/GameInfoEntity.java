/*
 * Plain holder for the game's name, its currency name and whether it runs in landscape.
 */
package com.ch.weldeno.entity;

/**
 * 游戏信息，由游戏通过 WELDENOInstace.CH_LoadConfig 传入。
 */
public class GameInfoEntity {
	public String GMName;			//游戏币名称
	public String GName;			//游戏名称
	public boolean isLandScape;		//是否横屏
}
