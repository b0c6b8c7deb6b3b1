/*
 * Holds app-wide values: prices, timer lengths, ad placement IDs, cloud storage and payment
 * settings, the app version, menu category and question-type codes, and parallel resource tables
 * for the main menu tiles. Most fields are final; a few static fields such as INTER_TIMER,
 * MYDEVICEID, MYUNIQUEID, fileDir, con, DB_DEFAULT and PREFERENCE_NAME are not final and can be
 * reassigned at run time.
 */
package com.pelvaza.egbank;

import com.sina.cloudstorage.services.scs.SCS;

public class Constants
{
    public static final float DB_PRICE=5;
    public static final float AD_PRICE=9.9f;
    public static final int CHECKP_TIMER=60000;
    public static final int START_TIMER=3000;
    public static final int ADASKAGAIN_TIMER=400;
    /**
     * Computed as int first: 1000*60*60*48 = 172800000, below the int maximum, so it does not
     * overflow before widening to long.
     */
    public static final long CHECKSERVERTIMER=1000*60*60*48;

    public static final int BANNER_REFRESH=30;
    public static final int INTER_SHOWAGAIN_TIMER=60;
    public static final int BANNER_SHOWAGAIN_TIMER=4000;
    public static int INTER_TIMER=0;
    public static final String APPID="YOUR_APP_ID";
    public static final String QP_BOTTOM_BannerPosID="YOUR_BOTTOM_BANNER_POS_ID";//底部banner广
    public static final String QP_TOP_BannerPosID="YOUR_TOP_BANNER_POS_ID";//顶部banner广
    public static final String QPb_InsertPosID="YOUR_INSERT_POS_ID";//插屏
    public static final String QPb_InsertPosIDT="YOUR_INSERT_POS_ID";//插屏
    public static final String SplashPosID="YOUR_SPLASH_POS_ID";//开屏页

    public static final String SAccessKey = "YOUR_SCS_ACCESS_KEY";
    public static final String SSecretKey = "YOUR_SCS_SECRET_KEY";
    public static final String BucketName="educationdata2";
    public static final String SCSSYSFilePath="update/sys_egbank";
    public static final String LocalNewVersionFile="/sys_egbank";
    public static final int MyVersion=5;

    /**
     * Shares the value 0 with TYPE0_CONTINUE.
     */
    public static final char TYPE0=0;
    //////////////////////////////////////
    public static final char TYPE0_CONTINUE=0;
    public static final char TYPE0_ALL=1;
    public static final char TYPE0_TODAY =2;
    public static final char TYPE0_LASTTIME =3;
    public static final char TYPE0_FAVORITE =4;
    public static final char TYPE0_HELP =5;
    public static final char TYPE0_DBSEL=6;
    public static final char TYPE0_PLANSET=7;
    /**
     * Equals the count of the codes 0 to 7 above and the length of plType0Des.
     */
    public static final char TYPE0_DEF_NUM=8;
    //////////////////////////////////////
    public static final char QUESTION_SEL =0;    //单选题
    public static final char QUESTION_READ =1;     //阅读题
    public static final char QUESTION_FILL =2;     //完型题
    public static final char QUESTION_INPUT =3;    //输入题
    public static final char QUESTION_TRANS=4;     //翻译题

    /**
     * 0x18 is 24, which matches the number of entries in both COLOR and IMAGE.
     */
    public static final char COLOR_NUM=0x18;
    public static final char IMAGE_NUM=0x18;

    public static final int MyMarket=3;
    public static final int DEFAULT_WIDTH =80;

    public static String MYDEVICEID;
    public static String MYUNIQUEID;

    public static final String MyDataPath="/MyData/";
    public static final String sysfile="/egbank";
    public static String fileDir="";
    /**
     * Shared SCS client, null until assigned.
     */
    public static SCS con=null;
    public static String DB_DEFAULT="middle_en_child1.db";
    public static String PREFERENCE_NAME="egbank_set";

    public static final String ZFB_APPID="YOUR_ZFB_APP_ID";
    public static final String ZFB_RSA2_PRIVATE="YOUR_ZFB_RSA2_PRIVATE_KEY";
    public static final String ZFB_OVERTIME="30m";
    public static final int ZFB_SDK_PAY_FLAG=1;

    public static final byte LESSON_UNREAD=0;
    public static final byte LESSON_READED =1;
    public static final byte LESSON_SAVE=2;

    /**
     * Eight labels in the same order as the TYPE0 codes 0 to 7.
     */
    public static final String [] plType0Des={"继续上次","综合训练","今日错题","上次错题","我的收藏","操作说明","选择题库","修订任务"};
    /**
     * Parallel to IMAGE: both hold 24 resource IDs, and COLOR_NUM and IMAGE_NUM give that length.
     */
    public static final int []COLOR={R.color.GOLDYELLOW,R.color.LIGHTBLUE,R.color.DEEPGRAY,R.color.DEEPGRAY,R.color.DEEPGRAY,R.color.BROWN,R.color.main2_4,R.color.main2_4,R.color.STONECOLOR,R.color.LIGHTGREEN,
            R.color.TEAL,R.color.main2_1,R.color.main2_2,R.color.main2_3,R.color.main2_4,R.color.main2_5,R.color.main2_6,R.color.main2_7,R.color.main2_8,R.color.main2_9,
            R.color.main2_10,R.color.main2_11,R.color.main2_12,R.color.main2_13};
    public static final int [] IMAGE={R.drawable.main_icon1,R.drawable.main_icon2,R.drawable.main_icon3,R.drawable.main_icon4,R.drawable.main_icon5,
            R.drawable.main_icon7,R.drawable.main_icon6,R.drawable.main_icon8,R.drawable.main_icon9,R.drawable.main_icon3,
            R.drawable.main_icon3,R.drawable.main2_1,R.drawable.main2_2,R.drawable.main2_3,R.drawable.main2_4,R.drawable.main2_5,R.drawable.main2_6,R.drawable.main2_7,R.drawable.main2_8,R.drawable.main2_9,
            R.drawable.main2_10,R.drawable.main2_11,R.drawable.main2_12,R.drawable.main2_13};

    /**
     * MarketNum, PLAN_COLOR and PLAN_IMAGE all equal 8, the same value as TYPE0_DEF_NUM.
     */
    public static final int MarketNum=8;
    public static final int PLAN_COLOR=8;
    public static final int PLAN_IMAGE=8;
}
