/*
 * Holds a reading article with its ModelQSub questions, sharing DataCentre.article_store with
 * fill-in questions; both index it by nID. decodeQuestion converts each sub-question's text,
 * detail and four answers once through MyTool.decodeData. clearVal resets every sub-question to
 * QUESTION_SEL_NO.
 */
package com.pelvaza.egbank;

import java.util.ArrayList;

public class ModelQRead extends ModelQBase
{

    public String sArticle;
    public ArrayList<ModelQSub> plSubQuestion;
    public ModelQRead (int id,String article,ModelSubType type)
    {
        super(id,Constants.QUESTION_READ ,type);
        nID =id;
        sArticle=article;
        plSubQuestion=new ArrayList<>();
    }

    public void decodeQuestion()
    {
        if (!bDecode)
        {
            // Set before the loop, so a repeated call does not convert the text twice.
            bDecode=true;
            int sz=plSubQuestion.size();
            for (int i=0;i<sz;i++)
            {
                ModelQSub sq= plSubQuestion.get(i);
                sq.sQuestion=MyTool.decodeData(sq.sQuestion);
                sq.sDetail=MyTool.decodeData(sq.sDetail);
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
            // The checked flag is bit 0x10: a byte 0x25 becomes 0x35 when set, and goes back to
            // 0x25 when cleared with 0xef.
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
        // The stored flag is bit 0x20.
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
