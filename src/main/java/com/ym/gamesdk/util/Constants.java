/*
 * Groups shared constants into three nested interfaces, whose fields are implicitly public static
 * final: setting keys, fallback values and in-app purchase item data. The ConfigureKey strings
 * serve both as SettingSp keys and as activity meta-data names, as SplashActivity shows for its
 * splash settings.
 */
package com.ym.gamesdk.util;

public final class Constants {

	/**
	 * 应用主页面控制参数Key
	 */
	public interface ConfigureKey {
		/**
		 * Renaming any of these keys changes which stored SettingSp entry or meta-data item is
		 * read.
		 */
		String MEDIA_ID = "vivo_media_id";
		String APP_ID = "vivo_app_id";
		String SPLASH_POSITION_ID = "splash_position_id";
		String BANNER_POSITION_ID = "banner_position_id";
		String INTERSTITIAL_POSITION_ID = "interstitial_position_id";
		String NATIVE_POSITION_ID = "native_position_id";
		String VIDEO_POSITION_ID = "video_position_id";
		String SPLASH_AD_TIME = "splash_ad_time";
		String APP_TITLE = "app_title";
		String APP_DESC = "app_desc";
		String SPLASH_ORIENTATION = "splash_orientation";
		String BANNER_AD_TIME = "banner_ad_time";
		String SERVER_URL = "server_url";
	}

	/**
	 * 应用主页面控制参数默认值
	 */
	public interface DefaultConfigValue {

		String MEDIA_ID = "";
		String SPLASH_POSITION_ID = "";

		String BANNER_POSITION_ID = "";

		String INTERSTITIAL_POSITION_ID_1 = "";
		String INTERSTITIAL_POSITION_ID_2 = "";

		String NATIVE_POSITION_ID = "";

		String VIDEO_POSITION_ID_1 = "";
		String VIDEO_POSITION_ID_2 = "";

		/**
		 * Fallback passed to setFetchTimeout when SettingSp holds no splash_ad_time value.
		 */
		int SPLASH_AD_TIME = 3;
		String APP_TITLE = "\u706b\u67f4\u4eba\u4f20\u8bf4";
		String APP_DESC = "\u5f00\u542f\u80c6\u8bc6\u548c\u667a\u6167";

		String APK_CHANNEL = "";

		int BANNER_CAROUSEL_TIME = 30000;

        int BANNER_AD_TIME = 15;

        int BANNER_WIDTH = 266;
        int BANNER_HEIGHT = 67;

        String SERVER_URL = "";

	}

	/**
	 * 应用CP商品信息
	 */
	public interface PayConfigValue {
		String APP_ID = "";
		String APP_KEY = "";
		String CP_ID = "";
		/**
		 * Index-aligned with GOODS_PRICE: entry i is priced at GOODS_PRICE[i], so index 0 pairs
		 * with 1 and index 5 with 100. Both arrays hold six entries and must stay the same length.
		 */
		String[] GOODS_INFO = new String[]{
				"\u5145\u503c100\u94bb\u77f3",
				"\u5145\u503c500\u94bb\u77f3",
				"\u5145\u503c1000\u94bb\u77f3",
				"\u5145\u503c3000\u94bb\u77f3",
				"\u5145\u503c5000\u94bb\u77f3",
				"\u5145\u503c10000\u94bb\u77f3"};
		/**
		 * The array reference is final, but any caller can still change its elements.
		 */
		int[] GOODS_PRICE = new int[]{1, 5, 10, 30, 50, 100};
	}

}
