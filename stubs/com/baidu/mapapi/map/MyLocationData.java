// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MyLocationData: the point drawn as my location.
package com.baidu.mapapi.map;

public class MyLocationData {
    MyLocationData(double latitude, double longitude) {
    }

    public static class Builder {
        private double latitude;
        private double longitude;

        public Builder latitude(double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder longitude(double longitude) {
            this.longitude = longitude;
            return this;
        }

        public MyLocationData build() {
            return new MyLocationData(latitude, longitude);
        }
    }
}
