package com.brilevel.hdvideoplayer;

/**
 * App-wide ad settings. The AdMob ids are filled by Video_MyApplication.FatchStartApps, which
 * sets ADMOB_FETCH_IDS once they are there.
 */
public class Ziontech_Const {
	public static boolean isActive_adMob = true;
	public static boolean ADMOB_FETCH_IDS = false;
	public static String ADMOB_BANNER_AD = "";
	public static String ADMOB_INTER_AD = "";
	public static String ADMOB_NATIVE_AD = "";
	public static String ADMOB_APP_ID = "";
}
