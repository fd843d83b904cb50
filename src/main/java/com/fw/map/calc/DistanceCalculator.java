/*
 * Gives the great-circle distance between two points in degrees, taking latitude before longitude,
 * unlike CoordConverter's longitude-first order.
 */
package com.fw.map.calc;

public class DistanceCalculator {
    private static double toRadians(double d) {
        return d * Math.PI / 180.0D;
    }

    /**
     * Radius in kilometres; distance multiplies by it and then by 1000 to give metres.
     */
    private static double earthRadiusKm = 6378.137D;

    // Haversine distance in metres
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        // Example: (0, 0) to (1, 0) gives a = 0.0174533 rad and b = 0, so s = 2·asin(sin(a/2)) =
        // a; times 6378.137 km that is about 111.32 km, or 111319 m. Equal points give 0.
        double radLat1 = toRadians(lat1);
        double radLat2 = toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = toRadians(lng1) - toRadians(lng2);
        double s = 2.0D * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2.0D), 2.0D) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2.0D), 2.0D)));
        s *= earthRadiusKm;
        s *= 1000.0D;
        return s;
    }
}
