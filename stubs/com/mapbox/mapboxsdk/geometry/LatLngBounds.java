// Stands in for the Mapbox Android map SDK (a renderer needing a native GL library): kept plain, draws nothing.
package com.mapbox.mapboxsdk.geometry;

import java.util.ArrayList;
import java.util.List;

/**
 * 经纬度矩形范围（不跨 180° 经线）。
 */
public class LatLngBounds {
    private final double north;
    private final double south;
    private final double east;
    private final double west;

    private LatLngBounds(double north, double south, double east, double west) {
        this.north = north;
        this.south = south;
        this.east = east;
        this.west = west;
    }

    public LatLng getNorthWest() {
        return new LatLng(north, west);
    }

    public LatLng getNorthEast() {
        return new LatLng(north, east);
    }

    public LatLng getSouthEast() {
        return new LatLng(south, east);
    }

    public LatLng getSouthWest() {
        return new LatLng(south, west);
    }

    public LatLng getCenter() {
        return new LatLng((north + south) / 2, (east + west) / 2);
    }

    public static class Builder {
        private final List<LatLng> points = new ArrayList<>();

        public Builder includes(List<LatLng> latLngs) {
            points.addAll(latLngs);
            return this;
        }

        /**
         * 至少需要两个点，否则抛出异常
         */
        public LatLngBounds build() {
            // Fewer than two points throw IllegalStateException here, where Mapbox throws its own
            // InvalidLatLngBoundsException.
            if (points.size() < 2) {
                throw new IllegalStateException("LatLngBounds needs at least 2 points");
            }
            double north = -90, south = 90, east = -180, west = 180;
            for (LatLng p : points) {
                north = Math.max(north, p.getLatitude());
                south = Math.min(south, p.getLatitude());
                east = Math.max(east, p.getLongitude());
                west = Math.min(west, p.getLongitude());
            }
            return new LatLngBounds(north, south, east, west);
        }
    }
}
