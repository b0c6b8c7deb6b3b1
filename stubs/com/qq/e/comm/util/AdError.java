// Stand-in for the ad SDK, which no registry here serves: the error an ad load reports.
package com.qq.e.comm.util;

public class AdError {
    public AdError(int errorCode, String errorMsg) {
    }
}
