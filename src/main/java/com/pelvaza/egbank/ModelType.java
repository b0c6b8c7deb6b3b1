/*
 * A question category that keeps its sub-types beside a parallel list of CourseBean wrappers.
 * AddSubType and RemoveSubType change both lists at the same index so they stay aligned.
 * loadNewQuestion delegates to the sub-type at index 0.
 */
package com.pelvaza.egbank;

import com.pelvaza.egbank.metro.CourseBean;

import java.util.ArrayList;

public class ModelType {
    public int id;
    public String sDesc;
    public String sTable;
    public String sQNum;
    public String sUnit;
    public ArrayList<ModelSubType> plSubType;
    public ArrayList<CourseBean> courseBeans;

    public ModelType(int ID, String Name, String Table, String QNum) {
        id = ID;
        sDesc = Name;
        sTable = Table;
        sQNum = QNum;
        plSubType = new ArrayList<ModelSubType>();
        courseBeans = new ArrayList<>();
    }

    public void AddSubType(ModelSubType subType) {
        plSubType.add(subType);
        courseBeans.add(new CourseBean(subType));
    }
    public void RemoveSubType(int index){
        plSubType.remove(index);
        courseBeans.remove(index);
    }

    /**
     * Returns 0 for TYPE0 or when the type has no sub-types.
     */
    public int loadNewQuestion(int size, ArrayList<ModelQBase> plQ){
        int n= 0;
        if(id!=Constants.TYPE0) {
            if(plSubType.size() == 0)
                return 0;
            ModelSubType st = plSubType.get(0);
            n = st.loadNewQuestion(size,plQ);
        }
        return n;
    }
}
