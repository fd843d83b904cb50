// Stand-in for the AMap location SDK's com.amap.api.location.AMapLocationClientOption (only the members the app uses).
package com.amap.api.location;

public class AMapLocationClientOption {
    // the GPS provider serves every mode here
    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        locationMode = mode;
        return this;
    }

    public enum AMapLocationMode {
        Battery_Saving, Device_Sensors, Hight_Accuracy
    }
}
