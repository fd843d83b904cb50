// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.offline.MKOfflineMap: a fixed city list; downloads advance 10% a second and are kept for the process's life.
package com.baidu.mapapi.map.offline;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class MKOfflineMap {
    public static final int TYPE_DOWNLOAD_UPDATE = 0;
    public static final int TYPE_NEW_OFFLINE = 6;

    private static final int[] CITY_IDS = {131, 289, 257, 340, 75, 179};
    private static final String[] CITY_NAMES = {"北京市", "上海市", "广州市", "深圳市", "成都市", "杭州市"};
    private static final int[] CITY_SIZES = {90636288, 83361792, 55050240, 43515904, 48234496, 52428800};

    // the real SDK keeps these on the device, so they outlive the screen
    private static final Map<Integer, MKOLUpdateElement> elements = new LinkedHashMap<Integer, MKOLUpdateElement>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progress = new DownloadProgress();
    private MKOfflineMapListener listener;

    public void init(MKOfflineMapListener listener) {
        this.listener = listener;
        // downloads left running by an earlier screen go on
        handler.postDelayed(progress, 1000);
    }

    public ArrayList<MKOLSearchRecord> getOfflineCityList() {
        ArrayList<MKOLSearchRecord> records = new ArrayList<MKOLSearchRecord>();
        for (int i = 0; i < CITY_IDS.length; i++) {
            MKOLSearchRecord record = new MKOLSearchRecord();
            record.cityID = CITY_IDS[i];
            record.cityName = CITY_NAMES[i];
            record.size = CITY_SIZES[i];
            records.add(record);
        }
        return records;
    }

    // null when there is no city yet, as the real one
    public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
        return elements.isEmpty() ? null : new ArrayList<MKOLUpdateElement>(elements.values());
    }

    public MKOLUpdateElement getUpdateInfo(int cityID) {
        return elements.get(cityID);
    }

    /**
     * Nothing is fetched: this stub only raises the ratio on a timer and stores no map data, while
     * the Baidu SDK downloads the city's package over the network.
     */
    public boolean start(int cityID) {
        MKOLUpdateElement element = elements.get(cityID);
        if (element == null) {
            for (int i = 0; i < CITY_IDS.length; i++) {
                if (CITY_IDS[i] == cityID) {
                    element = new MKOLUpdateElement();
                    element.cityID = cityID;
                    element.cityName = CITY_NAMES[i];
                    elements.put(cityID, element);
                }
            }
        }
        if (element == null || element.ratio == 100) {
            return false;
        }
        element.status = MKOLUpdateElement.DOWNLOADING;
        handler.removeCallbacks(progress);
        handler.postDelayed(progress, 1000);
        notifyState(TYPE_DOWNLOAD_UPDATE, cityID);
        return true;
    }

    public boolean pause(int cityID) {
        MKOLUpdateElement element = elements.get(cityID);
        if (element == null || element.status != MKOLUpdateElement.DOWNLOADING) {
            return false;
        }
        element.status = MKOLUpdateElement.SUSPENDED;
        notifyState(TYPE_DOWNLOAD_UPDATE, cityID);
        return true;
    }

    public boolean remove(int cityID) {
        return elements.remove(cityID) != null;
    }

    public void destroy() {
        handler.removeCallbacks(progress);
        listener = null;
    }

    private void notifyState(int type, int state) {
        if (listener != null) {
            listener.onGetOfflineMapState(type, state);
        }
    }

    // each second every downloading city gets 10% further
    private class DownloadProgress implements Runnable {
        @Override
        public void run() {
            boolean downloading = false;
            for (MKOLUpdateElement element : new ArrayList<MKOLUpdateElement>(elements.values())) {
                if (element.status == MKOLUpdateElement.DOWNLOADING) {
                    element.ratio = Math.min(100, element.ratio + 10);
                    if (element.ratio == 100) {
                        element.status = MKOLUpdateElement.FINISHED;
                    } else {
                        downloading = true;
                    }
                    notifyState(TYPE_DOWNLOAD_UPDATE, element.cityID);
                }
            }
            if (downloading) {
                handler.postDelayed(this, 1000);
            }
        }
    }
}
