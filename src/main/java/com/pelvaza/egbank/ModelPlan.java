/*
 * Holds a study plan made of ModelPlanItem entries, each with a type, subtype, question count,
 * remaining count and score. addPlanItem appends items with nLeft equal to nNum, and checkHaveLeft
 * reports whether any item still has questions left. refresh rebuilds the summary text sInf from
 * the plan type and the first item.
 */
package com.pelvaza.egbank;

import java.util.ArrayList;

public class ModelPlan
{
    public class ModelPlanItem
    {
        public ModelPlanItem(byte type,byte subType,int num,int score)
        {
            nType =type;
            nSubType =subType;
            nNum =num;
            nLeft =nNum;
            nScore =score;
            bSelected=false;
        }
        public byte nType;  //大类 如 听力 词汇 语法
        public byte nSubType;//小类 如 听力里的听写,听读  0即为大类的与
        public int nNum;
        public int nLeft;
        public int nScore;
        public boolean bSelected;//是否被选择
    }

    public static final byte TYPE_DAY=0;
    public static final byte TYPE_WEEK=1;
    public static final byte TYPE_NORMAL=2;
    /**
     * Indexed by nType, so nType must be TYPE_DAY, TYPE_WEEK or TYPE_NORMAL (0 to 2).
     */
    public final String des[]={"每日","每周","测试"};

    public ModelPlan(String Name,byte type)
    {
        sName=Name;
        nType=type;
        plItem=new ArrayList<>();
        nTimeLimit=60*40;
    }
    public String     sName;//计划的名字
    public String     sInf;//描述
    public byte       nType;//类型 0:每天 1:每周
    public int        nScoreTotal;
    public int        nScoreGet;
    public int        nTimeLimit;//用时
    public boolean    bSelected;//是否被选择
    public ArrayList<ModelPlanItem>plItem;

    public boolean checkHaveLeft()
    {
        int sz=plItem.size();
        for (int i=0;i<sz;i++)
        {
            ModelPlanItem item =plItem.get(i);
            if (item.nLeft>0) return true;
        }
        // An empty plan, or one where every nLeft is zero or below, returns false.
        return false;
    }

    public String getThisScore()
    {
        // The percentage is truncated toward zero: 37 of 50 gives 74.0 and returns "74".
        int v=(int)(100.0*nScoreGet/nScoreTotal);
        return String.valueOf(v);
    }

    public void refresh()
    {
        //刷新描述
        int sz=plItem.size();
        String s=des[nType];
        if (sz>0)
        {
            ModelPlanItem i= plItem.get(0);
            String num=String.valueOf(i.nNum);
            // Item type 0 is summarised as a random module. Other types are looked up in
            // DataCentre.plType, and subtype 0 uses the whole type's description.
            if (i.nType ==0)
            {
                s+=";随机模块："+num+"题";
            }
            else
            {
                ModelType t= DataCentre.plType.get(i.nType);
                if (i.nSubType ==0)
                {
                    s+=";"+t.sDesc+":"+num+t.sUnit;
                }
                else
                {
                    ModelSubType st= t.plSubType.get(i.nSubType);
                    s+=";"+st.sDesc+":"+num+t.sUnit;
                }
            }
        }

        // Only the first item is described; any further items are shown as a trailing ellipsis.
        if (sz>1) s+="  ...";
        sInf =s;
    }

    public ModelPlanItem addPlanItem(byte type,byte subType,int num,int score)
    {
        ModelPlanItem p=new ModelPlanItem(type,subType,num,score);
        plItem.add(p);
        return p;
    }
}
