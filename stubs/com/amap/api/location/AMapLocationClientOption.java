// Stand-in for the AMap location SDK's com.amap.api.location.AMapLocationClientOption (only the members the app uses).
package com.amap.api.location;

public class AMapLocationClientOption {
    // the GPS provider serves every mode here
    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    public enum AMapLocationMode {
        Hight_Accuracy
    }
}
