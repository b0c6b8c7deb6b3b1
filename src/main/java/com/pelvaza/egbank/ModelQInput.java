package com.pelvaza.egbank;

public class ModelQInput extends ModelQBase
{
    public String sQuestion;
    public String sAnswer;
    public String sDetail;
    public ModelQInput(int id,String question,ModelSubType type)
    {
        // Mode 3 marks an input question.
        super(id,3 ,type);
        sQuestion=question;
    }

}
