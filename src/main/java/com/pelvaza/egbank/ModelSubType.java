/*
 * Holds the questions of one sub-category and hands them out through a cursor that marks each
 * returned question as selected. An entry with id 0 has no questions of its own and draws at
 * random from the sibling sub-types of the same ModelType, which it finds through
 * DataCentre.plType by nModelType. bHaveNew records whether the last draw could still be filled.
 * getLastPos moves the cursor to the first unchecked question, and clearChecked resets answers so
 * questions can be drawn again.
 */
package com.pelvaza.egbank;

import java.util.ArrayList;
import java.util.Random;

public class ModelSubType {
    public int id;
    public int nModelType;
    public String sDesc;
    public int nIcon;
    public int nColor;
    public ArrayList<ModelQBase> plQuestion;
    public ArrayList<String> plLesson;
    /**
     * True while more questions are expected; getLastPos, loadNewQuestion and clearChecked rewrite
     * it.
     */
    public boolean bHaveNew;

    /**
     * Index in plQuestion where getNxtQuestion starts its scan.
     */
    private int nCurPos;

    public ModelSubType(int ID, int Type, int Color, int Image, String Name) {
        id = ID;
        nModelType = Type;
        sDesc = Name;
        // An out-of-range index falls back to 0, so Image equal to Constants.IMAGE_NUM gives icon
        // 0; Color is handled the same way.
        if (Image >= Constants.IMAGE_NUM)
            nIcon = 0;
        else
            nIcon = Image;
        if (Color >= Constants.COLOR_NUM)
            nColor = 0;
        else
            nColor = Color;
        plQuestion = new ArrayList<ModelQBase>();
        plLesson = new ArrayList<String>();
        bHaveNew = true;
        nCurPos = 0;
    }

    /**
     * Leaves the id 0 entry untouched; otherwise it points the cursor at the first unchecked
     * question, or resets it to 0 and clears bHaveNew when every question is checked.
     */
    public void getLastPos()
    {
        if(id == 0)
            return;
        int sz = plQuestion.size();
        for (int i = 0; i < sz; i++) {
            ModelQBase q = plQuestion.get(i);
            if(!q.bChecked){
                nCurPos = i;
                bHaveNew = true;
                return;
            }
        }
        bHaveNew = false;
        nCurPos = 0;
    }
    /**
     * Appends up to size questions to plQ and returns how many were added.
     */
    public int loadNewQuestion(int size, ArrayList<ModelQBase> plQ)
    {
        int n = 0;
        if(id != 0){//实体试题列表
            for (int i = 0; i < size; i++){
                ModelQBase q = getNxtQuestion();
                if(q == null)
                    break;
                plQ.add(q);
                n++;
            }
            // Asking for 5 and getting 3 marks this entry as having nothing new.
            if(n<size)//因为已有题库中没法再取题
                bHaveNew = false;
            else
                bHaveNew = true;
            return n;
        } else{//目录下的书目列表
            ModelType type = DataCentre.plType.get(nModelType);
            int sz = type.plSubType.size();
            if(sz>0){
                //todo:下面的逻辑有bug，有的子类加载完了（最多有size题）还囤积在那里等着加题，可以考虑改逻辑，根据子类加载情况算比例适当加题，但最后不足size题时，无法保证均匀抽取
                //todo:但因为上层已经可以保证子类加载量足够，所以即使有bug，只要openTips确认即可
                ArrayList<ModelSubType> plTmp = new  ArrayList<ModelSubType>();

                // Index 0 is left out of the pool; it is the entry ModelType.loadNewQuestion
                // delegates to.
                for(int i=1;i<sz;i++) {
                    ModelSubType st = type.plSubType.get(i);
                    if(st.bHaveNew)
                        plTmp.add(st);
                }
                // Each round asks one random pool member for a single question. A member that came
                // back empty has cleared its own bHaveNew, so it is dropped the next time it is
                // picked. The loop ends at size questions or an empty pool.
                while (n < size && sz!=0){
                    Random ra =new Random();
                    sz = plTmp.size();
                    if(sz==0)
                        break;
                    int index = ra.nextInt(sz);
                    ModelSubType st = plTmp.get(index);
                    if(st.bHaveNew)
                        n += st.loadNewQuestion(1, plQ);
                    else
                        plTmp.remove(st);
                }
                if(n<size)//因为已有题库中没法再取题
                    bHaveNew = false;
                else
                    bHaveNew = true;
                return n;
            }
        }
        return 0;
    }

    /**
     * Scans in a circle from nCurPos and stops after one full lap. With 4 questions and the cursor
     * at 2, where 2 is checked and 3 is already selected, the scan wraps to 0 and returns question
     * 0 with the cursor left on it.
     */
    public ModelQBase getNxtQuestion() {
        if (plQuestion == null)
            return null;
        int sz = plQuestion.size();
        if (sz<=0)
            return null;

        ModelQBase q;

        int nOldPos = nCurPos;
        do {
            if(nCurPos >= sz)
                return null;
            q = plQuestion.get(nCurPos);
            if (!q.bChecked && !q.bHaveSelected) {
                q.bHaveSelected = true;
                return q;
            }
            nCurPos++;
            if (nCurPos >= sz)
                nCurPos = 0;
        } while(nCurPos != nOldPos);
        return null;
    }
    /**
     * The id 0 entry resets every sibling from index 1 on. Any other entry resets each question's
     * check state and selection by its mode, including sub-questions for read and fill modes.
     */
    public void clearChecked(){
        if(id == 0){
            ModelType type = DataCentre.plType.get(nModelType);
            int sz = type.plSubType.size();
            for(int i=1;i<sz;i++){
                ModelSubType st = type.plSubType.get(i);
                st.clearChecked();
                bHaveNew = true;
            }
        } else {
            int sz = plQuestion.size();
            for(int i=0;i<sz;i++){
                ModelQBase q = plQuestion.get(i);
                if (q.nMode == Constants.QUESTION_SEL) {
                    ModelQSel sq = (ModelQSel)q;
                    sq.setCheck(false, 0, 0);
                    sq.nCurSel = DataCentre.QUESTION_SEL_NO;
                } else if (q.nMode == Constants.QUESTION_READ) {
                    ModelQRead rq = (ModelQRead)q;
                    rq.setCheck(false, 0, 0);
                    int ssz = rq.plSubQuestion.size();
                    for (int j=0;j<ssz;j++) {
                        ModelQSub sb = rq.plSubQuestion.get(j);
                        sb.nCurSel = DataCentre.QUESTION_SEL_NO;
                    }
                } else if (q.nMode == Constants.QUESTION_FILL) {
                    ModelQFill rq = (ModelQFill)q;
                    rq.setCheck(false, 0, 0);
                    int ssz = rq.plSubQuestion.size();
                    for (int j=0;j<ssz;j++) {
                        ModelQSub sb = rq.plSubQuestion.get(j);
                        sb.nCurSel = DataCentre.QUESTION_SEL_NO;
                    }
                }
            }
            bHaveNew = true;
        }
    }
    /**
     * True only for the today and last-time entries of TYPE0.
     */
    public boolean isWrong(){
        if(nModelType == Constants.TYPE0 && (id ==Constants.TYPE0_TODAY || id==Constants.TYPE0_LASTTIME))
            return true;
        return false;
    }
}
