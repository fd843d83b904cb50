/*
 * Shows one device's recorded track on a map and lets the user step or play through its points.
 * onCreate picks the title from the device model, embeds a MapFragment2 and hands this activity to
 * each listener object it creates. loadTrack turns a JSON reply into trackPoints, which is the
 * list shared by every other method here. It then optionally draws the line, adds one numbered
 * marker per point, shows point 0 and sizes the seek bar to the list. showPoint moves the single
 * highlighted marker and recentres the map. Playback runs on a separate thread that startPlay and
 * stopPlay manage, and onPause interrupts it.
 */
package com.fw.gps.tracker.activity;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fw.abl.gt.R;
import com.fw.gps.model.DeviceInfo;
import com.fw.gps.util.AppSettings;
import com.fw.gps.util.Application;
import com.fw.gps.util.CourseUtil;
import com.fw.map.Circle;
import com.fw.map.GeoPoint2;
import com.fw.map.MapFragment2;
import com.fw.map.MapItem;
import com.fw.map.MapStatus;
import com.fw.map.Marker2;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备历史轨迹
 */
public class DeviceHistoryView extends Activity implements Marker2.OnMarkerClickListener{

    MapFragment2 mapFragment = null;
    private ImageButton backButton;
    CheckBox playCheckBox;
    SeekBar playSeekBar,speedSeekBar;
    /**
     * Parsed points in reply order; a seek bar position maps one-to-one onto an index here.
     */
    List<DeviceInfo> trackPoints;
    /**
     * One shared highlight marker, created lazily by showPoint and then moved, not recreated, for
     * each point.
     */
    Marker2 currentMarker;
    /**
     * Polyline for the whole track; kept so drawTrack and clearTrack can remove it from the map
     * again.
     */
    Circle trackLine;
    /**
     * One-shot flag: when true, the next showPoint zooms to 16 and selects the marker, then clears
     * it.
     */
    boolean progressFromMarker = false;
    private CheckBox drawLineCheckBox;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        trackPoints = new LinkedList<DeviceInfo>();
        setContentView(R.layout.devicehistoryview);
        Application app = (Application)getApplication();
        int selectedModel;
        // In mode 0 the model is looked up by matching the saved device id against the cached
        // device array. If nothing matches it stays 0; in the other mode it comes straight from
        // settings.
        if(AppSettings.getInstance(this).getSelectedMode() == 0){
            selectedModel = 0;
            for(int i=0;i< Application.getDevices().length();i++){
                try {
                    JSONObject device = Application.getDevices().getJSONObject(i);
                    if(AppSettings.getInstance(this).getDeviceId() == device.getInt("id")){
                        selectedModel = device.getInt("model");
                        break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }else{
            selectedModel = AppSettings.getInstance(this).getSelectedModel();
        }
        // Only models 160 and 161 change the title; every other model keeps the layout's default
        // title.
        if(selectedModel == 160 || selectedModel == 161){
            TextView titleTextView = (TextView)findViewById(R.id.textView_Title);
            titleTextView.setText(R.string.trajectory_tracking);
        }

        backButton = (ImageButton)findViewById(R.id.button_back);
        backButton.setOnClickListener(new ViewCloseListener(this));

        mapFragment = MapFragment2.newInstance();
        FragmentTransaction transaction = this.getFragmentManager().beginTransaction();
        transaction.replace(R.id.mapView, mapFragment);
        transaction.commit();

        // The load listener is set after the commit has been queued, so it is registered before
        // the fragment can report that the map is ready.
        mapFragment.setOnFMapLoadedListener(new HistoryLoadCallback(this));
        playCheckBox = (CheckBox)this.findViewById(R.id.checkBox_play);
        playCheckBox.setOnCheckedChangeListener(new PlaybackToggleListener(this));

        playSeekBar = (SeekBar)this.findViewById(R.id.seekBar_play);
        speedSeekBar = (SeekBar)this.findViewById(R.id.seekBar_Speed);
        playSeekBar.setOnSeekBarChangeListener(new HistorySeekListener(this));
        View zoomInButton = this.findViewById(R.id.button_zoomin);
        zoomInButton.setOnClickListener(new HistoryZoomInListener(this));
        View zoomOutButton = this.findViewById(R.id.button_zoomout);
        zoomOutButton.setOnClickListener(new HistoryZoomOutListener(this));
        CheckBox mapTypeCheckBox = (CheckBox)this.findViewById(R.id.checkBox_maptype);
        mapTypeCheckBox.setOnCheckedChangeListener(new MapTypeCheckListener(this));

        drawLineCheckBox = (CheckBox)this.findViewById(R.id.cb_draw_line);
        drawLineCheckBox.setOnCheckedChangeListener(new HistoryToggleListener(this));
    }


    /**
     * Worker that drives playback; null whenever nothing is playing.
     */
    Thread playThread = null;

    final void startPlay(){
        playThread = new Thread(new PlaybackRunnable(this));
        playThread.start();
    }

    /**
     * Interrupting only asks the worker to stop. The reference is cleared so the next startPlay
     * creates a fresh thread instead of reusing a finished one.
     */
    final void stopPlay(){
        if(playThread != null){
            playThread.interrupt();
        }
        playThread = null;
    }
    Handler handler = new ProgressHandler(this);

    /**
     * The reply must hold "state", and when state is 0 also a "devices" array with pt, lng, lat,
     * c, s, stop, g and stm. Any other state leaves the list empty, which closes the screen below.
     */
    void loadTrack(String result){

        try {
            JSONObject tracking = new JSONObject(result);
            trackPoints.clear();
            if(tracking.getInt("state") == 0){
                JSONArray devices = tracking.getJSONArray("devices");
                int len = devices.length();
                for(int index=0;index<len;index++){
                    JSONObject device = devices.getJSONObject(index);
                    DeviceInfo last = new DeviceInfo();
                    // The reply carries no device identity, so each point takes the id and name of
                    // the device saved in settings.
                    last.id = AppSettings.getInstance(this).getDeviceId();
                    last.name = AppSettings.getInstance(this).getDeviceName();
                    last.time = device.getString("pt");
                    last.lng = Double.parseDouble(device.getString("lng"));
                    last.lat = Double.parseDouble(device.getString("lat"));
                    last.course = device.getString("c");
                    last.speed = Double.parseDouble(device.getString("s"));
                    last.isStop = device.getInt("stop") == 1;
                    last.positionType = device.getInt("g");
                    last.stopMinutes = device.getString("stm");
                    // markerType is passed on to CourseUtil.getCourseIcon: 2 for a stop point, 1
                    // for a moving point.
                    if(last.isStop){
                        last.markerType = 2;
                    }else{
                        last.markerType = 1;
                    }
                    trackPoints.add(last);
                }
            }
            // An empty result shows a toast and closes the activity, so the seek bar and markers
            // are never set up for zero points.
            if(trackPoints.size()==0){
                Toast.makeText(this, R.string.no_result, Toast.LENGTH_LONG).show();
                this.finish();
            }else{
                if(drawLineCheckBox.isChecked()) {
                    drawTrack();
                }
                addMarkers();
                // Set right before showPoint(0) so the first point is shown zoomed in and
                // selected.
                progressFromMarker = true;
                showPoint(0);
                // The maximum is the last index, e.g. 50 points give progress 0 to 49.
                playSeekBar.setMax(trackPoints.size()-1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes any previous line first, so calling this again after the checkbox is toggled does
     * not stack lines.
     */
    public void drawTrack() {
        if(trackLine != null){
            mapFragment.removeCircle(trackLine);
        }
        // A line needs at least two points; with fewer the old line is removed and nothing new is
        // drawn.
        if(trackPoints.size()<2){
            return;
        }
        trackLine = new Circle();
        trackLine.setColor(Color.rgb(0x0,0xff,0x33));
        trackLine.setWidth(5);
        List<GeoPoint2> points = new ArrayList<GeoPoint2>();
        for(int i=0;i<trackPoints.size();i++){
            GeoPoint2 point = new GeoPoint2(2,trackPoints.get(i).lat,trackPoints.get(i).lng);
            // Only a point equal to the one just before it is skipped. For A, A, B the line gets
            // A, B; for A, B, A all three are kept.
            if(!(points.size()>0 && points.get(points.size()-1).getLatitude()==point.getLatitude() && points.get(points.size()-1).getLongitude() == point.getLongitude())){
                points.add(point);
            }
        }
        // If every point shares one coordinate, deduplication leaves one point and no line is
        // added.
        if (points.size() >= 2){
            trackLine.setPoints(points);
            mapFragment.addCircle(trackLine);
        }
    }

    public void clearTrack(){
        if(trackLine != null){
            mapFragment.removeCircle(trackLine);
        }
    }

    /**
     * Each marker's title holds its list index, which onMarkerClick reads back to move the seek
     * bar.
     */
    private void addMarkers(){
        for(int index=0;index<trackPoints.size();index++){
            Marker2 marker = new Marker2();
            marker.setName("marker_"+index);
            marker.setTitle(String.valueOf(index));
            marker.setType(MapItem.TYPE_NORMAL);
            marker.setOnMarkerClickListener(this);
            marker.setPosition(new GeoPoint2(2,trackPoints.get(index).lat, trackPoints.get(index).lng));
            marker.setIcon(R.drawable.marker);
            mapFragment.addMarker(marker);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Unchecking the play box first keeps the play state consistent with the thread being
        // interrupted on the next line.
        playCheckBox.setChecked(false);
        if(playThread != null){
            playThread.interrupt();
        }
        mapFragment.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mapFragment.onResume();
        super.onResume();
    }

    /**
     * Out-of-range indices are ignored, so the map and marker stay where they were.
     */
    void showPoint(int index) {
        if(trackPoints.size()>0){
            if (index >= 0 && index < trackPoints.size()){
                GeoPoint2 gp = new GeoPoint2(2,trackPoints.get(index).lat, trackPoints.get(index).lng);

                if(currentMarker == null){
                    currentMarker = new Marker2();
                    currentMarker.setName("marker");
                    currentMarker.setTitle(String.valueOf(index));
                    currentMarker.setType(MapItem.TYPE_SELECTED);
                    currentMarker.setOnMarkerClickListener(this);
                }
                currentMarker.setPosition(gp);
                // course is stored as a string and parsed here; it must be an integer string or
                // parsing throws.
                currentMarker.setIcon(CourseUtil.getCourseIcon(Integer.parseInt(trackPoints.get(index).course),trackPoints.get(index).markerType));
                String sourceString = "";
                DeviceInfo device = trackPoints.get(index);
                // Maps the position source code to a label; any code without a case, such as 3,
                // leaves the label empty.
                switch(device.positionType){
                    case 0:
                        sourceString = "LBS";
                        break;
                    case 2:
                        sourceString = "WIFI";
                        break;
                    case 1:
                        sourceString = "GPS";
                        break;
                    case 4:
                        sourceString = "北斗";
                        break;
                    case 5:
                        sourceString = "GLONASS";
                        break;
                }
                String content = device.name + " "+sourceString+"\n" + device.time;

                if(device.isStop){
                    // stm is a count of minutes split into days, hours and minutes. For example,
                    // 1565 gives 1 day (1440), then 125 / 60 = 2 hours, then 5 minutes.
                    int stopDays = Integer.parseInt(device.stopMinutes)/(24*60);
                    int stopHours = (Integer.parseInt(device.stopMinutes)-stopDays*24*60)/(60);
                    int stopMinutes = Integer.parseInt(device.stopMinutes)-stopDays*24*60-stopHours*60;
                    // Days appear only when above zero. Hours appear when above zero or when days
                    // are shown, so 1445 reads as 1 day 0 hours 5 minutes, and 5 reads as just 5
                    // minutes.
                    content += "\n" +getResources().getString(R.string.parkingTime)+":" + (stopDays>0?stopDays+getResources().getString(R.string.day):"") + ((stopHours>0 || stopDays>0)?stopHours+getResources().getString(R.string.hour):"")+stopMinutes+getResources().getString(R.string.minute);
                }else{
                    content += "\n" + getResources().getString(R.string.speed) + ":" + device.speed + "Km/h  "+getResources().getString(R.string.course)+":" + getResources().getString(CourseUtil.getCourseName(Integer.parseInt(device.course)));
                }
                currentMarker.setSnippet(content);
                MapStatus status = new MapStatus();
                status.setCenter(gp);
                // Without the flag only the centre moves and the user's zoom level is kept, as
                // during playback or dragging.
                if(progressFromMarker){
                    status.setZoom(16.0F);
                }
                mapFragment.setMapStatus(status);
                // The same marker object is added on every call, and showPoint relies on the
                // fragment moving it in place.
                mapFragment.addMarker(currentMarker);

                if(progressFromMarker){
                    mapFragment.setSelectedMarker(currentMarker);
                }
                progressFromMarker = false;
            }
        }
    }

    @Override
    public void onMarkerClick(Marker2 marker) {
        // Only the highlight marker is named "marker". Track markers are named "marker_" plus an
        // index, so a click on one moves the seek bar to that point.
        if(marker.getName().equals("marker")){
            mapFragment.setSelectedMarker(marker);
        }else{
            // Raised before the progress change so the showPoint that follows zooms and selects.
            progressFromMarker = true;
            playSeekBar.setProgress(Integer.parseInt(marker.getTitle()));
        }
    }
}
