/*
 * Holds a four-option choice question whose state lives in one DataCentre.grammer_store byte per
 * nID: bit 0x10 is checked, bit 0x20 is stored, and the low four bits hold the current choice.
 * decodeQuestion converts all texts once through MyTool.decodeData.
 */
package com.pelvaza.egbank;

public class ModelQSel extends ModelQBase
{
    public String sQuestion;
    public String[] sAnswer;
    public String sDetail;
    public byte nAnswer;
    public byte nCurSel;
    public ModelQSel(int id,String question,ModelSubType type)
    {
        super(id,Constants.QUESTION_SEL ,type);
        nID =id;
        sQuestion=question;
        sAnswer=new String[4];
        nCurSel=DataCentre.QUESTION_SEL_NO;
    }

    public void decodeQuestion()
    {
        if (!bDecode)
        {
            bDecode=true;
            sQuestion=MyTool.decodeData(sQuestion);
            sDetail=MyTool.decodeData(sDetail);
            sAnswer[0]=MyTool.decodeData(sAnswer[0]);
            sAnswer[1]=MyTool.decodeData(sAnswer[1]);
            sAnswer[2]=MyTool.decodeData(sAnswer[2]);
            sAnswer[3]=MyTool.decodeData(sAnswer[3]);
        }
    }


    public void setCheck(boolean b,int num,int nt)
    {
        bChecked=b;
        if (b)
        {
            DataCentre.grammer_store[nID]|=0x10;
        }
        else
        {
            DataCentre.grammer_store[nID]&=0xef;
        }

        super.setCheck(b,num,nt);
    }


    public void setStore(boolean b)
    {
        bStore=b;
        if (b) DataCentre.grammer_store[nID]|=0x20;
        else DataCentre.grammer_store[nID]&=0xdf;
        super.setStore(b);
    }

    public void setVal(byte v)
    {
        nCurSel=v;
        // Keeps the upper four bits and adds v, so v must fit in 0 to 15: a byte 0x30 with v = 2
        // becomes 0x32.
        DataCentre.grammer_store[nID]=(byte)((DataCentre.grammer_store[nID]&0xf0)+v);
    }

    @Override
    public void clearVal()
    {
        // Clearing writes QUESTION_SEL_NO into the low bits while keeping the check and store
        // flags.
        setVal(DataCentre.QUESTION_SEL_NO);
    }
}
