/*
 * Holds a typed-answer question registered under QUESTION_INPUT; sAnswer and sDetail start null.
 */
package com.pelvaza.egbank;

public class ModelQInput extends ModelQBase
{
    public String sQuestion;
    public String sAnswer;
    public String sDetail;
    public ModelQInput(int id,String question,ModelSubType type)
    {
        super(id,Constants.QUESTION_INPUT ,type);
        sQuestion=question;
    }

}
