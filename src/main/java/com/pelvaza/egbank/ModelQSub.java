/*
 * Holds one sub-question of a reading or fill-in article, with four answers and the current
 * choice.
 */
package com.pelvaza.egbank;

public class ModelQSub
{
    public int nID;
    public String     sQuestion;
    public String[]   sAnswer;
    public String sDetail;
    public byte nAnswer;
    public byte nCurSel;
    public ModelQSub(int id,String question)
    {
        nID=id;
        sQuestion=question;
        sAnswer=new String[4];
        nCurSel=DataCentre.QUESTION_SEL_NO;
    }
    public void setVal(byte v)
    {
        nCurSel=v;
        // Overwrites the whole byte with only the low four bits of v.
        DataCentre.subarticle_store[nID]=(byte)(v&0x0f);
    }
}
