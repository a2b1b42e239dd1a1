/*
 * Holds one entry of the ad configuration that the splash screen fetches into
 * Hd_Video_Splash_Screen.xnsvideo_data: which ad network to use, the AdMob ids, and an id for each
 * screen and ad kind. Fields are package-private and read directly by the screens. The setters
 * only assign, with no check, so an unset field stays null or false.
 */
package com.brilevel.hdvideoplayer;

/**
 * One entry of the splash screen's ad configuration. The screens read its fields directly.
 */
public class Video_Player_Snaptube_Model {

	boolean check_localad;
	/**
	 * The network name. The tests drive the screens with "admob" and "fb"; with "fb", the video
	 * list shows a Facebook banner.
	 */
	String check_ad;
	/**
	 * These AdMob ids belong to this entry and are separate from the ones TapToStartActivity's
	 * fetch writes into Ziontech_Const.
	 */
	String admob_interid;
	String admob_appid;
	String admob_bannerad;
	String admob_nativead;
	/**
	 * Per-screen ids follow, one field for each screen and ad kind; the fetch fills them even when
	 * check_ad names AdMob.
	 */
	String splash_banner;
	String taotostart_banner;
	String mainshowing_banner;
	String videolist_banner;
	String folderlist_banner;
	String exit_banner;
	String splash_native;
	String taptostart_native;
	String mainshowing_native;
	String exit_native;
	String dailog_native;
	String splash_inter;
	String taptostar_inter;
	String mainshowing_inter;
	String videolist_inter;
	String folderlist_inter;

	/**
	 * Each setter stores its argument as given, null included. VideoListsTest builds its entries
	 * through them.
	 */
	public void setCheck_localad(boolean check_localad) {
		this.check_localad = check_localad;
	}

	public void setCheck_ad(String check_ad) {
		this.check_ad = check_ad;
	}

	public void setAdmob_interid(String admob_interid) {
		this.admob_interid = admob_interid;
	}

	public void setAdmob_appid(String admob_appid) {
		this.admob_appid = admob_appid;
	}

	public void setAdmob_bannerad(String admob_bannerad) {
		this.admob_bannerad = admob_bannerad;
	}

	public void setAdmob_nativead(String admob_nativead) {
		this.admob_nativead = admob_nativead;
	}

	public void setSplash_banner(String splash_banner) {
		this.splash_banner = splash_banner;
	}

	public void setTaotostart_banner(String taotostart_banner) {
		this.taotostart_banner = taotostart_banner;
	}

	public void setMainshowing_banner(String mainshowing_banner) {
		this.mainshowing_banner = mainshowing_banner;
	}

	public void setVideolist_banner(String videolist_banner) {
		this.videolist_banner = videolist_banner;
	}

	public void setFolderlist_banner(String folderlist_banner) {
		this.folderlist_banner = folderlist_banner;
	}

	public void setExit_banner(String exit_banner) {
		this.exit_banner = exit_banner;
	}

	public void setSplash_native(String splash_native) {
		this.splash_native = splash_native;
	}

	public void setTaptostart_native(String taptostart_native) {
		this.taptostart_native = taptostart_native;
	}

	public void setMainshowing_native(String mainshowing_native) {
		this.mainshowing_native = mainshowing_native;
	}

	public void setExit_native(String exit_native) {
		this.exit_native = exit_native;
	}

	public void setDailog_native(String dailog_native) {
		this.dailog_native = dailog_native;
	}

	public void setSplash_inter(String splash_inter) {
		this.splash_inter = splash_inter;
	}

	public void setTaptostar_inter(String taptostar_inter) {
		this.taptostar_inter = taptostar_inter;
	}

	public void setMainshowing_inter(String mainshowing_inter) {
		this.mainshowing_inter = mainshowing_inter;
	}

	public void setVideolist_inter(String videolist_inter) {
		this.videolist_inter = videolist_inter;
	}

	public void setFolderlist_inter(String folderlist_inter) {
		this.folderlist_inter = folderlist_inter;
	}
}
