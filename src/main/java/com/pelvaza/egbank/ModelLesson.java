/*
 * Holds one lesson with its owning group, position, and an icon type mirrored into
 * DataCentre.lesson_store.
 */
package com.pelvaza.egbank;

public class ModelLesson
{
    public String     sName;
    public String     sFileName;
    public int        nPosition;
    public Boolean    bGroup;
    public ModelGroup unit;
    public int        nIndex;
    public byte       btIconType;//0:没有 1:锁 2:打勾
    public int nItemPos=0;
    public int nSection=0;

    public ModelLesson(String name,ModelGroup un)
    {
        nPosition =0;
        btIconType=0;
        sName=name;
        unit=un;
        nIndex =0;
    }
    public void refreshImageHead(Boolean bWrongMode)
    {

    }
    /**
     * Toggles the icon: 2 becomes 1 and anything else becomes 2. Mask 0xfd clears bit 1 before the
     * type is ORed in, so 0x00 becomes 0x02.
     */
    public void setStore()
    {
        if (btIconType==2) btIconType=1;
        else btIconType=2;
        DataCentre.lesson_store[nIndex]=(byte)(DataCentre.lesson_store[nIndex]&0xfd|btIconType);
    }
}
