/*
 * Static conversions between the WGS-84, GCJ-02 and BD-09 coordinate systems, each taking and
 * returning longitude before latitude. Each conversion first asks inChina, which tests the point
 * against fixed included and excluded boxes, and returns the point unchanged outside them. The
 * WGS-84 and GCJ-02 pair share transformLat and transformLon, whose offset is scaled into degrees
 * by the ellipsoid constants. The BD-09 pair instead shifts the point and adjusts its polar radius
 * and angle.
 */
package com.fw.map.calc;

public class CoordConverter {
    /**
     * Points in any of these boxes count as inside unless an excluded box also holds them; order
     * only affects which box matches first.
     */
    private static Bounds[] chinaBounds = new Bounds[]{new Bounds(49.2204D, 79.4462D, 42.8899D, 96.33D), new Bounds(54.1415D, 109.6872D, 39.3742D, 135.0002D), new Bounds(42.8899D, 73.1246D, 29.5297D, 124.143255D), new Bounds(29.5297D, 82.9684D, 26.7186D, 97.0352D), new Bounds(29.5297D, 97.0253D, 20.414096D, 124.367395D), new Bounds(20.414096D, 107.975793D, 17.871542D, 111.744104D)};
    /**
     * Carved out of the included boxes: a point in any of these counts as outside even when an
     * included box holds it.
     */
    private static Bounds[] excludedBounds = new Bounds[]{new Bounds(25.398623D, 119.921265D, 21.785006D, 122.497559D), new Bounds(22.284D, 101.8652D, 20.0988D, 106.665D), new Bounds(21.5422D, 106.4525D, 20.4878D, 108.051D), new Bounds(55.8175D, 109.0323D, 50.3257D, 119.127D), new Bounds(55.8175D, 127.4568D, 49.5574D, 137.0227D), new Bounds(44.8922D, 131.2662D, 42.5692D, 137.0227D)};
    /**
     * semiMajorAxis and eccentricitySquared feed only the degree scaling in wgs84ToGcj02 and
     * gcj02ToWgs84; xPi feeds only the BD-09 pair.
     */
    static double semiMajorAxis = 6378245.0D;
    static double eccentricitySquared = 0.006693421622965943D;
    static double xPi = 52.35987755982988D;
    static double pi = Math.PI;

    /**
     * Removes the fixed shift of 0.0065 in longitude and 0.006 in latitude, then shrinks the polar
     * radius and turns the angle by small sine and cosine terms. This reverses the steps of
     * gcj02ToBd09, with the range test made on the BD-09 input.
     */
    public static double[] bdToGcj02(double lng, double lat) {
        if(outOfChina(lng, lat)) {
            return new double[]{lng, lat};
        } else {
            double x = lng - 0.0065D;
            double y = lat - 0.006D;
            double z = Math.sqrt(x * x + y * y) - 2.0E-5D * Math.sin(y * xPi);
            double theta = Math.atan2(y, x) - 3.0E-6D * Math.cos(x * xPi);
            return new double[]{z * Math.cos(theta), z * Math.sin(theta)};
        }
    }

    /**
     * Grows the polar radius and turns the angle slightly, then adds the fixed shift; the result
     * is [lng, lat].
     */
    public static double[] gcj02ToBd09(double lng, double lat) {
        if(outOfChina(lng, lat)) {
            return new double[]{lng, lat};
        } else {
            double z = Math.sqrt(lng * lng + lat * lat) + 2.0E-5D * Math.sin(lat * xPi);
            double theta = Math.atan2(lat, lng) + 3.0E-6D * Math.cos(lng * xPi);
            return new double[]{z * Math.cos(theta) + 0.0065D, z * Math.sin(theta) + 0.006D};
        }
    }

    /**
     * Offsets come from the point's distance to longitude 105 and latitude 35 and are turned into
     * degrees: dLat is divided by the meridian radius of curvature at this latitude and dLon by
     * the radius of the parallel, each times pi over 180.
     */
    public static double[] wgs84ToGcj02(double lng, double lat) {
        if(outOfChina(lng, lat)) {
            return new double[]{lng, lat};
        } else {
            double dLat = transformLat(lng - 105.0D, lat - 35.0D);
            double dLon = transformLon(lng - 105.0D, lat - 35.0D);
            double radLat = lat / 180.0D * pi;
            double magic = Math.sin(radLat);
            magic = 1.0D - eccentricitySquared * magic * magic;
            double sqrtMagic = Math.sqrt(magic);
            dLat = dLat * 180.0D / (semiMajorAxis * (1.0D - eccentricitySquared) / (magic * sqrtMagic) * pi);
            dLon = dLon * 180.0D / (semiMajorAxis / sqrtMagic * Math.cos(radLat) * pi);
            return new double[]{lng + dLon, lat + dLat};
        }
    }

    /**
     * Uses the same offset as wgs84ToGcj02, but evaluated at the given GCJ-02 point and subtracted
     * once, so passing its result back through wgs84ToGcj02 returns the input only approximately.
     */
    public static double[] gcj02ToWgs84(double lng, double lat) {
        if(outOfChina(lng, lat)) {
            return new double[]{lng, lat};
        } else {
            double dLat = transformLat(lng - 105.0D, lat - 35.0D);
            double dLon = transformLon(lng - 105.0D, lat - 35.0D);
            double radLat = lat / 180.0D * pi;
            double magic = Math.sin(radLat);
            magic = 1.0D - eccentricitySquared * magic * magic;
            double sqrtMagic = Math.sqrt(magic);
            dLat = dLat * 180.0D / (semiMajorAxis * (1.0D - eccentricitySquared) / (magic * sqrtMagic) * pi);
            dLon = dLon * 180.0D / (semiMajorAxis / sqrtMagic * Math.cos(radLat) * pi);
            return new double[]{lng - dLon, lat - dLat};
        }
    }

    /**
     * A polynomial in the shifted coordinates plus sine terms; abs inside sqrt keeps it defined
     * for points west of longitude 105.
     */
    private static double transformLat(double lng, double lat) {
        double ret = -100.0D + 2.0D * lng + 3.0D * lat + 0.2D * lat * lat + 0.1D * lng * lat + 0.2D * Math.sqrt(Math.abs(lng));
        ret += (20.0D * Math.sin(6.0D * lng * pi) + 20.0D * Math.sin(2.0D * lng * pi)) * 2.0D / 3.0D;
        ret += (20.0D * Math.sin(lat * pi) + 40.0D * Math.sin(lat / 3.0D * pi)) * 2.0D / 3.0D;
        ret += (160.0D * Math.sin(lat / 12.0D * pi) + 320.0D * Math.sin(lat * pi / 30.0D)) * 2.0D / 3.0D;
        return ret;
    }

    /**
     * Same form as transformLat with its own coefficients, and its periodic terms all depend on
     * the shifted longitude.
     */
    private static double transformLon(double lng, double lat) {
        double ret = 300.0D + lng + 2.0D * lat + 0.1D * lng * lng + 0.1D * lng * lat + 0.1D * Math.sqrt(Math.abs(lng));
        ret += (20.0D * Math.sin(6.0D * lng * pi) + 20.0D * Math.sin(2.0D * lng * pi)) * 2.0D / 3.0D;
        ret += (20.0D * Math.sin(lng * pi) + 40.0D * Math.sin(lng / 3.0D * pi)) * 2.0D / 3.0D;
        ret += (150.0D * Math.sin(lng / 12.0D * pi) + 300.0D * Math.sin(lng / 30.0D * pi)) * 2.0D / 3.0D;
        return ret;
    }

    private static boolean outOfChina(double lng, double lat) {
        return !inChina(lng, lat);
    }

    // Inside one of the included boxes and not inside any excluded box
    public static boolean inChina(double lng, double lat) {
        // Returns at the first included box that holds the point, but checks the excluded list in
        // full either way, so box order does not change the answer. A point outside every included
        // box gives false.
        for(int i = 0; i < chinaBounds.length; ++i) {
            if(inBounds(chinaBounds[i], lng, lat)) {
                for(int j = 0; j < excludedBounds.length; ++j) {
                    if(inBounds(excludedBounds[j], lng, lat)) {
                        return false;
                    }
                }

                return true;
            }
        }

        return false;
    }

    /**
     * Inclusive on all four sides, so a point on an edge counts as inside.
     */
    private static boolean inBounds(Bounds bounds, double lng, double lat) {
        return bounds.minLng <= lng && bounds.maxLng >= lng && bounds.maxLat >= lat && bounds.minLat <= lat;
    }
}
