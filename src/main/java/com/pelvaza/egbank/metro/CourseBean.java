/*
 * Adapts one ModelSubType for the metro grid by using its nIcon and nColor as indexes into
 * Constants.IMAGE and Constants.COLOR; an index outside those arrays throws.
 */
package com.pelvaza.egbank.metro;

import com.pelvaza.egbank.Constants;
import com.pelvaza.egbank.ModelSubType;

/**
 * One tile of the metro grid, for one subtype.
 */
public class CourseBean {
    public ModelSubType mySubType;

    public CourseBean(ModelSubType subType) {
        mySubType = subType;
    }

    public int getImageView() {
        return Constants.IMAGE[mySubType.nIcon];
    }

    public int getBackgroundColor() {
        return Constants.COLOR[mySubType.nColor];
    }

    public String getFunctionName() {
        return mySubType.sDesc;
    }
}
