// Stand-in for the Baidu location SDK: one location result. locType 61 is a GPS fix, 161 a
// network fix, 62 means no location could be had, 63 a network error.
package com.baidu.location;

public class BDLocation {
    private int locType;
    private double latitude;
    private double longitude;

    BDLocation(int locType, double latitude, double longitude) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** The stand-in has no location server, so there is no request id. */
    public String getLocationID() {
        return null;
    }
}
