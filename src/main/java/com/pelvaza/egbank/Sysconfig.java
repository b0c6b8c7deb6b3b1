/*
 * Holds app-wide settings as static fields. The parse methods fill version, check-mode and notice
 * values from comma-separated lines, and firstCheckCanShowAD uses a stored first-run time to
 * decide whether ads may show.
 */
package com.pelvaza.egbank;

import android.content.Context;
import android.content.SharedPreferences;

//读取并记录以下值：
// a) 系统兼容最小版本与最新版本
// b) 系统当前显示版本


public class Sysconfig {
	/**
	 * In seconds: 3600 * 4 = 14400, which is four hours after the first run.
	 */
	public static final long ADCANSHOWTIME  = 3600*4;			//首次运行后经过这个秒数，广告才能显示

	public static Boolean[] bCheckModeList	= null;

	public static int nMinVersion	= 0;		//系统的兼容最小版本
	public static int nCurVersion	= 0;		//系统最新的版本，若版本低就提示更新
	public static String sShowVersion="";		//版本永远显示，在设置
	public static String sAppUrl	= "";		//app的更新地址
	public static int nNotifyNo		= 0;		//通告版本号
	public static int nNotifyType	= 0;
	public static String sShowNotify= "";		//通告有更新时，提示一遍
	public static String sNotifyAppUrl = "";	//通告提示中带的更新信息
	public static boolean bCanShowAD = true;	//广告是否显示
	public static long nFirstTime	= 0;

	/**
	 * Reads the fourth flag, so anaCheckModel must have filled the list first.
	 */
	public static Boolean isCheckMode(){
		return bCheckModeList[3];
	}

	//格式：最小版本,最新版本,显示版本,更新地址
	public static void anaVersion( String line ) throws Exception{
		// The split stops at the fourth piece, so the URL keeps its own commas.
		String[] tr	= line.split( ",", 4 );
		// Example: "3,5,v2,u" gives min 3, latest 5, shown "v2" and url "u". Fewer pieces leave
		// the later fields unchanged, and a non-number in the first two pieces throws
		// NumberFormatException to the caller.
		if( tr.length>0 )	nMinVersion 	= Integer.parseInt( tr[0] );
		if( tr.length>1 )	nCurVersion 	= Integer.parseInt( tr[1] );
		if( tr.length>2 )	sShowVersion 	= tr[2];
		if( tr.length>3 ) {
			sAppUrl = "";
			for (int i = 3; i < tr.length; i++)
				sAppUrl += tr[i];
		}
	}

	/**
	 * Each piece becomes true only if it equals "true" ignoring case, and slots after the last
	 * piece, up to index 7, are set false. Example: "true,false" gives true at 0 and false at 1 to
	 * 7.
	 */
	public static void anaCheckModel( String line ) throws Exception{
		String[] tr	= line.split( "," );
		int n = tr.length;
		if (bCheckModeList == null)		bCheckModeList = new Boolean[8];
		int i;
		for (i = 0; i < n; i++) {
			bCheckModeList[i] = Boolean.valueOf(tr[i]);
		}
		for(;i<8;i++){
			bCheckModeList[i] = false;
		}
	}

	public static void anaNotify( String line ) throws Exception{
		String[] tr	= line.split( ",", 3 );
		// The first two pieces are the notice number and type; a non-number throws to the caller.
		if( tr.length>0 )	nNotifyNo 	= Integer.parseInt( tr[0] );
		if( tr.length>1 )	nNotifyType = Integer.parseInt( tr[1] );
		if( tr.length>2 ) {
			sShowNotify = "";
			// As in anaVersion, the split stops at the text, so it keeps its commas.
			for (int i = 2; i < tr.length; i++)
				sShowNotify += tr[i];
		}
	}

	public static void anaNotifyURL(String line){
		sNotifyAppUrl = line;
	}

	/**
	 * Returns false on the first run and stores the current time in seconds; later runs return
	 * true only once more than ADCANSHOWTIME seconds have passed. Example: a first run at t stores
	 * t, and at t + 14401 the result is true. The result is also kept in bCanShowAD.
	 */
	public static boolean firstCheckCanShowAD(Context cn){
		SharedPreferences preferences = cn.getSharedPreferences( Constants.PREFERENCE_NAME, Context.MODE_PRIVATE );
		nFirstTime = preferences.getLong( "nFirstTime", 0 );		//第一次运行时记录个时间
        long nCur = System.currentTimeMillis()/1000;
        if(nFirstTime == 0 ){		//首次运行时
            bCanShowAD = false;
            //首次运行记录启动时间
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong("nFirstTime", nCur );
            editor.commit();
        }else if(nCur - nFirstTime > ADCANSHOWTIME) {
            bCanShowAD = true;
        }else{
            bCanShowAD = false;
        }
        return bCanShowAD;
	}
}
