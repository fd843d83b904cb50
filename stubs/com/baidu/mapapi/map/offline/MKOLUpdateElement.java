// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.offline.MKOLUpdateElement: a city's downloaded or downloading offline map.
package com.baidu.mapapi.map.offline;

public class MKOLUpdateElement {
    public static final int DOWNLOADING = 1;
    public static final int SUSPENDED = 3;
    public static final int FINISHED = 4;

    public int cityID;
    public String cityName;
    // percent downloaded
    public int ratio;
    public int status;
    // a newer version can be downloaded
    public boolean update;
}
