/*
 * Holds a fill-in article whose blanks are ModelQSub entries. decodeQuestion converts each blank's
 * detail and four answers once through MyTool.decodeData. setCheck and setStore record flags in
 * DataCentre.article_store before calling the base versions.
 */
package com.pelvaza.egbank;

import java.util.ArrayList;

public class ModelQFill extends ModelQBase
{

    public String sArticle;
    public ArrayList<ModelQSub> plSubQuestion;
    public ModelQFill (int id,String article,ModelSubType type)
    {
        super(id,Constants.QUESTION_FILL ,type);
        nID =id;
        sArticle=article;
        plSubQuestion=new ArrayList<>();
    }

    public void decodeQuestion()
    {
        // bDecode is set first, so later calls leave already converted text alone; unlike the
        // reading question, sQuestion is not converted.
        if (!bDecode)
        {
            bDecode=true;
            int sz=plSubQuestion.size();
            for (int i=0;i<sz;i++)
            {
                ModelQSub sq= plSubQuestion.get(i);
                sq.sDetail= MyTool.decodeData(sq.sDetail);
                sq.sAnswer[0]=MyTool.decodeData(sq.sAnswer[0]);
                sq.sAnswer[1]=MyTool.decodeData(sq.sAnswer[1]);
                sq.sAnswer[2]=MyTool.decodeData(sq.sAnswer[2]);
                sq.sAnswer[3]=MyTool.decodeData(sq.sAnswer[3]);
            }
        }


    }

    public void setCheck(boolean b,int num,int nt)
    {
        bChecked=b;
        if (b)
        {
            // Bit 0x10 marks checked; clearing uses 0xef, which keeps every other bit.
            DataCentre.article_store[nID]|=0x10;
        }
        else
        {
            DataCentre.article_store[nID]&=0xef;
        }

        super.setCheck(b,num,nt);
    }


    public void setStore(boolean b)
    {
        bStore=b;
        // Bit 0x20 marks stored and is cleared with 0xdf.
        if (b) DataCentre.article_store[nID]|=0x20;
        else DataCentre.article_store[nID]&=0xdf;
        super.setStore(b);
    }

    @Override
    public void clearVal()
    {
        int sz=plSubQuestion.size();
        for (int i=0;i<sz;i++)
        {
            plSubQuestion.get(i).setVal(DataCentre.QUESTION_SEL_NO);
        }
    }

}
