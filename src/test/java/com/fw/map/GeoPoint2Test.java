/*
 * Checks GeoPoint2's datum handling: inside China a WGS-84 point and its GCJ-02 form convert into
 * each other, and outside China every getter returns the given value.
 */
package com.fw.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fw.map.calc.DistanceCalculator;

import org.junit.Test;

// the datum of a GeoPoint2: type 1 WGS-84, type 2 GCJ-02; getLatitude gives WGS-84, *Alt GCJ-02, Raw the given value
public class GeoPoint2Test {

    @Test
    public void chinaPointsConvertBothWays() {
        GeoPoint2 wgs = new GeoPoint2(1, 22.5431, 114.0579);
        assertEquals(22.5431, wgs.getLatitude(), 0);
        // The distance between the two forms must lie strictly between 200 and 800 as
        // DistanceCalculator measures it.
        double shift = DistanceCalculator.distance(wgs.getLatitude(), wgs.getLongitude(), wgs.getLatitudeAlt(), wgs.getLongitudeAlt());
        assertTrue(shift > 200 && shift < 800);
        GeoPoint2 gcj = new GeoPoint2(2, wgs.getLatitudeAlt(), wgs.getLongitudeAlt());
        assertEquals(wgs.getLatitudeAlt(), gcj.getRawLatitude(), 0);
        // The way back from GCJ-02 is checked only to 1e-5, while the given values are checked
        // exactly.
        assertEquals(22.5431, gcj.getLatitude(), 1e-5);
        assertEquals(114.0579, gcj.getLng(), 1e-5);
    }

    @Test
    public void pointsOutsideChinaStayAsGiven() {
        GeoPoint2 paris = new GeoPoint2(2, 48.8566, 2.3522);
        assertEquals(48.8566, paris.getLatitude(), 0);
        assertEquals(48.8566, paris.getLatitudeAlt(), 0);
        assertEquals(2.3522, paris.getLongitude(), 0);
    }
}
