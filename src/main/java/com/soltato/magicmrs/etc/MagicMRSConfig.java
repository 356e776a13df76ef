package com.soltato.magicmrs.etc;

/** 
* MagicMRS 서버 설정 (MagicMRS.setURL()에서 설정) 
*/
public final class MagicMRSConfig {
    public static String mURL = null;
    public static boolean bInvalidURL = false;
}
