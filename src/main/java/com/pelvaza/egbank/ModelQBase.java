/*
 * Base for the question types, holding shared flags and the owning ModelSubType. The main
 * constructor appends the question to parent.plQuestion and records its list position in nIndex,
 * so parent must not be null. setCheck forwards to DataCentre.checkPlan only when marking checked,
 * and setStore adds to or removes from DataCentre.plStore.
 */
package com.pelvaza.egbank;

public class ModelQBase
{
    public boolean    bStore;//是否被收藏
    public boolean    bChecked;//是否测试过
    public int        nID;//在公共ID
    public boolean    bHaveSelected;//是否被选择
    public int        nIndex;//在父节点的内部ID
    public ModelSubType parent;
    public int        nMode;
    public boolean    bDecode;

    public ModelQBase()
    {
    }
    public ModelQBase(int id,int mode, ModelSubType type)
    {
        nID =id;
        nMode=mode;
        parent=type;
        bStore=false;
        bChecked=false;
        bHaveSelected=false;
        bDecode=false;
        nIndex =parent.plQuestion.size();
        parent.plQuestion.add(this);
    }

    public void setCheck(boolean b,int num,int nt)
    {
        if (b)
        {
            DataCentre.checkPlan(this,num,nt);
        }
    }

    public void setStore(boolean b)
    {
        if (b)
        {
            DataCentre.plStore.add(this);
        }
        else
        {
            DataCentre.plStore.remove(this);
        }
    }
    public void clearVal()
    {

    }

    public void decodeQuestion()
    {

    }
}
