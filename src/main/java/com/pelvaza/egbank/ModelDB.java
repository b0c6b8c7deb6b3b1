/*
 * Describes one question database; the constructor marks it owned only when its name matches an
 * entry in dbNoMoney, such as high_en.db. sDftPlan, bInner and bSelected are not set here and keep
 * their defaults.
 */
package com.pelvaza.egbank;

public class ModelDB
{
    public static String[] dbNoMoney={
            "middle_en.db","high_en.db"
    };

    public String     sName;
    public String     sDesc;//介绍
    public String     sInf;//详细信息
    public String     sDftPlan;//默认的计划
    public boolean    bOwn;//是否拥有此库
    public boolean    bInner;//是否是内部的库
    public boolean    bSelected;//是否被选择
    public boolean    bNeedDown;//是否需要下载

    public ModelDB(String  Name,String Desc,String Inf,boolean needDown)
    {
        sDesc=Desc;
        sName=Name;
        bOwn=false;
        bNeedDown=needDown;

        for (int i=0;i<dbNoMoney.length;i++)
        {
            if (sName.equals(dbNoMoney[i]))
            {
                bOwn=true;
                break;
            }
        }

        sInf=Inf;
    }
}
