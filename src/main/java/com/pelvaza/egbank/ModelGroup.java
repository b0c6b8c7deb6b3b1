/*
 * Holds one named unit with its lesson list and display state. The constructor starts it with
 * m_bShow false, both positions at 0, an empty lesson list, and a null subtype, icon view and
 * adapter.
 */
package com.pelvaza.egbank;

import android.widget.ImageView;

import com.pelvaza.egbank.fragment.LessonAdapter;

import java.util.ArrayList;
import java.util.List;

public class ModelGroup
{
    public int      nIcon;
    public List<ModelLesson>  lessons;
    public String  sUnitName;
    public ImageView imUpDown;
    public Boolean   m_bShow;
    public int nItemPos;
    public int nSection;
    public ModelSubType subType;

    public LessonAdapter mAdapter;
    public ModelGroup(String sName)
    {
        m_bShow = false;
        imUpDown=null;
        sUnitName=sName;
        nItemPos=0;
        nSection=0;
        subType =null;


        lessons=new ArrayList<>();
        mAdapter=null;
    }
}
