/*
 * Applies the latest trackInfo to the tracking map each time a message arrives. It requests the
 * address of the new position, then creates the car marker or moves the existing one, with an icon
 * chosen from course and status. The marker's snippet holds the name, position source, status,
 * time, speed and heading, plus parking time for stopped devices. It then selects the marker and
 * moves the camera according to followMode and refreshing, clears refreshing, and redraws the
 * route and distance. Any exception is printed, and the rest of that update is skipped.
 */
package com.fw.gps.tracker.activity;

import android.os.Handler;
import android.os.Message;

import com.fw.abl.gt.R;
import com.fw.gps.util.CourseUtil;
import com.fw.map.GeoPoint2;
import com.fw.map.MapStatus;
import com.fw.map.Marker2;
import com.fw.map.MarkerStyle;

class TrackingUpdateHandler extends Handler
{
    final DeviceTracking tracking;

    TrackingUpdateHandler(DeviceTracking tracking)
    {
        this.tracking = tracking;
    }

    @Override
    public void handleMessage(Message msg)
    {
        try
        {
            super.handleMessage(msg);
            // The address lookup is started first, from the raw coordinates, before and apart from
            // the marker update below.
            tracking.requestAddress(tracking.trackInfo.lat, tracking.trackInfo.lng);
            // carLocation is also the point that TrackingMarkerCallback recentres on in follow
            // mode 2.
            tracking.carLocation =
                new GeoPoint2(
                    2,
                    tracking.trackInfo.lat,
                    tracking.trackInfo.lng);

            // The marker is built only once and reused. Its id joins marker_ with the device id,
            // for example marker_42, and the tracking activity receives its clicks.
            if (tracking.overlay == null)
            {
                tracking.overlay = new Marker2();
                tracking.overlay.setId(new StringBuilder()
                    .append("marker_").append(tracking.deviceId).toString());
                tracking.overlay.setStyle(MarkerStyle.STANDARD);
                tracking.overlay.setOnMarkerClickListener(tracking);
            }
            tracking.overlay.setPosition(tracking.carLocation);
            // course is a string parsed to int; a non-numeric value throws here and the rest of
            // this update is dropped.
            tracking.overlay.setIcon(CourseUtil.getCourseIcon(
                Integer.parseInt(tracking.trackInfo.course),
                tracking.trackInfo.status));

            String status = "";

            // Status codes 0 to 4 each get a localized label followed by the status text from
            // trackInfo. Any other code leaves status empty, so only its separating space reaches
            // the snippet.
            switch (tracking.trackInfo.status)
            {
            case 0:
                status =
                    new StringBuilder()
                        .append(
                            tracking.getResources().getString(
                                R.string.notenabled)).append(" ")
                        .append(tracking.trackInfo.statusText)
                        .toString();
                break;
            case 1:
                status =
                    new StringBuilder()
                        .append(
                            tracking.getResources().getString(
                                R.string.movement)).append(" ")
                        .append(tracking.trackInfo.statusText)
                        .toString();
                break;
            case 2:
                status =
                    new StringBuilder()
                        .append(
                            tracking.getResources().getString(
                                R.string.stationary))
                        .append(" ").append(tracking.trackInfo.statusText)
                        .toString();
                break;
            case 3:
                status =
                    new StringBuilder()
                        .append(
                            tracking.getResources().getString(
                                R.string.offline)).append(" ")
                        .append(tracking.trackInfo.statusText)
                        .toString();
                break;
            case 4:
                status =
                    new StringBuilder()
                        .append(
                            tracking.getResources().getString(
                                R.string.arrears)).append(" ")
                        .append(tracking.trackInfo.statusText)
                        .toString();
                break;
            }

            String showType = "";
            // Code 3 and unknown codes have no label and leave showType empty; case 4 uses a fixed
            // non-ASCII label written with escapes.
            switch (tracking.trackInfo.positionType)
            {
            case 0:
                showType = "LBS";
                break;
            case 1:
                showType = "GPS";
                break;
            case 2:
                showType = "WIFI";
                break;
            case 4:
                showType = "\u5317\u6597";
                break;
            case 5:
                showType = "GLONASS";
                break;
            default:
                break;
            }
            // Snippet layout: line one has the name, position source and status, line two the
            // time, and line three the speed in Km/h and the heading name looked up through
            // CourseUtil.
            String info =
                new StringBuilder()
                    .append(tracking.trackInfo.name)
                    .append(" ")
                    .append(showType)
                    .append(" ")
                    .append(status)
                    .append("\n")
                    .append(tracking.trackInfo.time)
                    .append("\n")
                    .append(
                        tracking.getResources().getString(R.string.speed))
                    .append(":").append(tracking.trackInfo.speed)
                    .append("Km/h  ").append(
                        tracking.getResources().getString(R.string.course))
                    .append(":")
                    .append(
                        tracking.getResources().getString(
                            CourseUtil.getCourseName(Integer
                                .parseInt(tracking.trackInfo.course))))
                    .toString();
            // Parking time is added only for stopped devices with a non-empty stopMinutes; a
            // non-numeric value throws and skips the rest of the update.
            if (tracking.trackInfo.isStop
                && tracking.trackInfo.stopMinutes != null
                && tracking.trackInfo.stopMinutes.length() > 0)
            {
                // Splits the minutes into days, hours and minutes. For example, 1565 gives day 1
                // (1565/1440), hour 2 ((1565-1440)/60) and minute 5 (125-120).
                int day = Integer.parseInt(tracking.trackInfo.stopMinutes) / 1440;
                int hour =
                    (Integer.parseInt(tracking.trackInfo.stopMinutes) - day * 24
                        * 60)
                        / 60;
                int minute =
                    Integer.parseInt(tracking.trackInfo.stopMinutes) - day
                        * 24
                        * 60
                        - hour
                        * 60;

                // The day part appears only when positive, and the hour part when hour or day is
                // positive. So 1565 shows all three parts, 60 shows hour and minute, and 5 shows
                // minutes only.
                info =
                    new StringBuilder()
                        .append(info)
                        .append("\n")
                        .append(
                            tracking.getResources().getString(
                                R.string.parkingTime))
                        .append(":")
                        .append(
                            day > 0
                                ? new StringBuilder().append(day).append(
                                    tracking.getResources().getString(
                                        R.string.day)).toString()
                                : "")
                        .append(
                            (hour > 0 || day > 0) ? new StringBuilder()
                                .append(hour).append(
                                    tracking.getResources().getString(
                                        R.string.hour)).toString()
                                : "")
                        .append(minute)
                        .append(
                            tracking.getResources().getString(
                                R.string.minute)).toString();
            }
            tracking.overlay.setSnippet(info);
            // The same marker object is passed to addMarker on every update.
            tracking.map.addMarker(tracking.overlay);

            // While refreshing is set, the marker is selected, and the camera below may zoom to 16
            // or fit all points.
            if (tracking.refreshing)
            {
                tracking.map.setSelectedMarker(tracking.overlay);
            }

            // Mode 2 follows the car on every update and zooms to 16 only when refreshing. Mode 0
            // fits all points only when refreshing, and mode 1 leaves the camera to
            // TrackingLocationCallback.
            if (tracking.followMode == 2)
            {
                MapStatus status2 = new MapStatus();
                status2.setTarget(tracking.carLocation);

                if (tracking.refreshing)
                {
                    status2.setZoom(16.0F);
                }
                tracking.map.setMapStatus(status2);
            }
            else if (tracking.followMode == 0 && tracking.refreshing)
            {
                tracking.focusOnPoints();
            }
            // Clearing the flag makes selection, zooming and fitting happen once per refresh, not
            // on every position update.
            tracking.refreshing = false;

            tracking.drawRoute();
            tracking.updateDistance();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
