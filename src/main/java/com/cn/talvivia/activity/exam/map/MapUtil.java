/*
 * Geodesic and screen-geometry helpers for a Mapbox map. They add icon or titled markers, measure
 * distances between coordinates on a sphere or between screen points, compute bearings, find a
 * destination point on the ellipsoid, draw circle outlines and test whether a point lies in a
 * polygon. Every method is static and keeps no state, and the drawing methods add annotations
 * straight to the caller's MapboxMap. getCirclePoints supplies the outline that drawCircle draws.
 * getDistance and getCirclePoints share the radius 6371000 m, so their distances are in metres.
 */
package com.cn.talvivia.activity.exam.map;

import android.graphics.PointF;

import com.cn.talvivia.base.TTApplication;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MapUtil {
    //地球参数
    private static final double semiMajorAxis = 6378137.0;// 椭球的长半轴(赤道半径)(a)
    private static final double semiMinorAxis = 6356752.3142; //椭球的短半轴（极半径）（b）
    private static final double flattening = 0.0033528106643315515; //偏扁率 (a - b) / a

    /**
     * 绘制Marker
     */
    public static void DrawMarker(MapboxMap mapboxMap, LatLng latLng, int imgResource) {
        // The icon is built from a drawable resource id through the application context, so no
        // Activity is needed to make it.
        Icon icon = IconFactory.getInstance(TTApplication.getApplication())
                .fromResource(imgResource);
        final Marker marker = mapboxMap.addMarker(new MarkerOptions()
                .position(latLng)
                .icon(icon));
        marker.getPosition();
    }

    /**
     * Same as DrawMarker, but it returns the marker added to the map, which gives the caller a
     * handle to it.
     */
    public static Marker DrawMarker2(MapboxMap mapboxMap, LatLng latLng, int imgResource) {
        Icon icon = IconFactory.getInstance(TTApplication.getApplication())
                .fromResource(imgResource);
        final Marker marker = mapboxMap.addMarker(new MarkerOptions()
                .position(latLng)
                .icon(icon));
        return marker;
    }

    /**
     * 绘制Marker
     */
    public static Marker DrawCutomMarker(MapboxMap mapboxMap, LatLng latLng, String title) {
        // No icon is set here, only the position and the title.
        final Marker marker = mapboxMap.addMarker(new MarkerOptions()
                .position(latLng)
                .title(title));
        return marker;
    }

    /**
     * 计算两个经纬度点之间的距离（单位：米）
     */
    public static double getDistance(double latitude1, double longitude1, double latitude2, double longitude2) {
        // Spherical law of cosines. Degrees become radians by dividing by 180/π. The first two
        // terms of the sum expand cos(lat1)cos(lat2)cos(lng1 − lng2), and the acos of the sum is
        // the central angle, which is then scaled by 6371000 m.
        double Lat1 = latitude1 / (180 / Math.PI);//角度换算
        double Lng1 = longitude1 / (180 / Math.PI);
        double Lat2 = latitude2 / (180 / Math.PI);
        double Lng2 = longitude2 / (180 / Math.PI);
        //计算。舍入可使同一点的余弦和略大于 1，故取至多 1，结果为 0 而非 NaN
        double distance = Math.acos(Math.min(1, Math.cos(Lat1) * Math.cos(Lng1) * Math.cos(Lat2) * Math.cos(Lng2) +
                Math.cos(Lat1) * Math.sin(Lng1) * Math.cos(Lat2) * Math.sin(Lng2) +
                Math.sin(Lat1) * Math.sin(Lat2))) * 6371000;
        return distance;
    }

    /**
     * 计算两个经纬度点之间的直线距离（单位：米，保留两位小数）
     */
    public static double calculateLineDistance(LatLng point1, LatLng point2) {
        // A null point gives 0 rather than an exception.
        if (point1 == null || point2 == null) {
            return 0;
        }
        double lng1 = point1.getLongitude(), lat1 = point1.getLatitude(), lng2 = point2.getLongitude(), lat2 = point2.getLatitude(),
                lngRad1, latRad1, lngRad2, latRad2, sinLng1, sinLat1, cosLng1, cosLat1, sinLng2, sinLat2, cosLng2, cosLat2, distance;
        // 0.01745329251994329 is π/180.
        lngRad1 = lng1 * 0.01745329251994329;
        latRad1 = lat1 * 0.01745329251994329;
        lngRad2 = lng2 * 0.01745329251994329;
        latRad2 = lat2 * 0.01745329251994329;
        sinLng1 = Math.sin(lngRad1);
        sinLat1 = Math.sin(latRad1);
        cosLng1 = Math.cos(lngRad1);
        cosLat1 = Math.cos(latRad1);
        sinLng2 = Math.sin(lngRad2);
        sinLat2 = Math.sin(latRad2);
        cosLng2 = Math.cos(lngRad2);
        cosLat2 = Math.cos(latRad2);
        // v1 and v2 are the two points as unit vectors (x, y, z) on a sphere.
        double[] v1 = new double[3];
        double[] v2 = new double[3];
        // Each vector has length 1, since cos²lat(cos²lng + sin²lng) + sin²lat = 1.
        v1[0] = cosLng1 * cosLat1;
        v1[1] = sinLng1 * cosLat1;
        v1[2] = sinLat1;
        v2[0] = cosLng2 * cosLat2;
        v2[1] = sinLng2 * cosLat2;
        v2[2] = sinLat2;
        // The square root is the straight chord between the unit vectors. Half of it is the sine
        // of half the central angle, so asin gives that half angle, which the constant scales to
        // metres. Identical points give a chord of 0 and a distance of 0.
        distance = Math.asin(Math.sqrt((v1[0] - v2[0]) * (v1[0] - v2[0])
                + (v1[1] - v2[1]) * (v1[1] - v2[1])
                + (v1[2] - v2[2]) * (v1[2] - v2[2])) / 2)
                * 12742001.5798544;
        // BigDecimal rounds half up to two decimals, e.g. 12.3456 becomes 12.35.
        return new BigDecimal(distance).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Plain Euclidean distance.
     */
    public static double getDistance(PointF point1, PointF point2) {
        // Works in the points' own units, e.g. (0,0) to (3,4) gives 5.
        double dx = Math.abs(point1.x - point2.x);
        double dy = Math.abs(point1.y - point2.y);
        return Math.sqrt((dy * dy) + (dx * dx));
    }


    /**
     * @param jd 经度
     * @param wd 纬度
     * @param fwj 方位角（单位度）
     * @param s2 距离（单位m）
     * @return 结果（经度, 纬度）
     */
    public static double[] computerThatLonLat(double jd, double wd, double fwj, double s2) {

        // Solves the direct problem on the ellipsoid: from longitude jd, latitude wd, azimuth fwj
        // and distance s2, it finds the end point. a, b and f are the equatorial radius, polar
        // radius and flattening.
        double a = 6378137.0, b = 6356752.3142, f = 0.0033528106643315515;

        double pi = Math.PI;

        double a1 = fwj;

        double s = s2;

        double sinA1 = Math.sin(Math.toRadians(a1)), cosA1 = Math.cos(Math.toRadians(a1));

        // tanU1 is the tangent of the reduced latitude, which moves the start onto the auxiliary
        // sphere.
        double tanU1 = (1 - f) * Math.tan(Math.toRadians(wd));

        double cosU1 = 1 / Math.sqrt((1 + tanU1 * tanU1)), sinU1 = tanU1 * cosU1;

        // sigma1 is the angular distance on the auxiliary sphere from the equator to the start,
        // along the path.
        double sigma1 = Math.atan2(tanU1, cosA1);

        // sinA is the sine of the path's azimuth where it crosses the equator, and cosA2 is that
        // azimuth's squared cosine.
        double sinA = cosU1 * sinA1;

        double cosA2 = 1 - sinA * sinA;

        // u2 feeds the series coefficients A and B, which relate distance on the ellipsoid to
        // angle on the auxiliary sphere.
        double u2 = cosA2 * (a * a - b * b) / (b * b);

        double A = 1 + u2 / 16384 * (4096 + u2 * (-768 + u2 * (320 - 175 * u2)));

        double B = u2 / 1024 * (256 + u2 * (-128 + u2 * (74 - 47 * u2)));

        // First guess of the angular distance, taken as if the ellipsoid correction were zero.
        double sigmaStart = s / (b * A);

        // sigmap holds the previous iterate; seeding it with 2π makes the first comparison differ
        // from sigmaStart for ordinary distances.
        double sigma = sigmaStart, sigmap = pi * 2;

        double sinSigma = 0, cosSigma = 0, cos2SigmaM = 0;

        // Repeats until sigma moves by no more than 1e-12 rad between passes. With s2 = 0,
        // sigmaStart and deltaSigma are both 0, so the loop stops after one pass and the start
        // point is returned.
        while (Math.abs(sigma - sigmap) > 0.000000000001) {

            // cos2SigmaM is the cosine of twice the angular position of the path's midpoint,
            // measured from the equator.
            cos2SigmaM = Math.cos(2 * sigma1 + sigma);

            sinSigma = Math.sin(sigma);

            cosSigma = Math.cos(sigma);

            double deltaSigma = B * sinSigma * (cos2SigmaM + B / 4 * (cosSigma * (-1 + 2 * cos2SigmaM * cos2SigmaM)
                    - B / 6 * cos2SigmaM * (-3 + 4 * sinSigma * sinSigma) * (-3 + 4 * cos2SigmaM * cos2SigmaM)));

            sigmap = sigma;

            sigma = sigmaStart + deltaSigma;
        }

        // tmp serves both the end latitude and the reverse azimuth.
        double tmp = sinU1 * sinSigma - cosU1 * cosSigma * cosA1;

        double lat2 = Math.atan2(sinU1 * cosSigma + cosU1 * sinSigma * cosA1, (1 - f) * Math.sqrt(sinA * sinA + tmp * tmp));

        // lambda is the longitude difference on the auxiliary sphere; L corrects it to the
        // ellipsoid using C.
        double lambda = Math.atan2(sinSigma * sinA1, cosU1 * cosSigma - sinU1 * sinSigma * cosA1);

        double C = f / 16 * cosA2 * (4 + f * (4 - 3 * cosA2));

        double L = lambda - (1 - C) * f * sinA
                * (sigma + C * sinSigma * (cos2SigmaM + C * cosSigma * (-1 + 2 * cos2SigmaM * cos2SigmaM)));

        double revAz = Math.atan2(sinA, -tmp);

        System.out.println(revAz);

        System.out.println((jd + Math.toDegrees(L)) + "," + Math.toDegrees(lat2));

        // The result is longitude first, then latitude, both in degrees. The longitude is jd plus
        // the offset and is not wrapped into ±180.
        return new double[]{(jd + Math.toDegrees(L)), Math.toDegrees(lat2)};
    }


    /**
     * 计算两个点之间连线的角度（单位度）
     */
    public static double getAngle(PointF one, PointF two) {
        // The angle is measured from the y axis, and the branches spread it over a full circle.
        // With one at (0,0): two at (1,−1) gives 45, (1,1) gives 135, (−1,1) gives 225 and (−1,−1)
        // gives 315.
        double angle = Math.atan2(Math.abs(one.x - two.x), Math.abs(one.y - two.y));
        if (two.x >= one.x) {
            if (two.y < one.y) {
            } else {
                angle = Math.PI - angle;
            }
        } else {
            if (two.y < one.y) {
                angle = Math.PI * 2 - angle;
            } else {
                angle = Math.PI + angle;
            }
        }
        return (angle * 180 / Math.PI);
    }

    /**
     * The outline is a 0.5-wide polyline through the points from getCirclePoints, in order.
     */
    public static void drawCircle(MapboxMap mapboxMap, LatLng latLng, int color, double radius) {
        PolylineOptions options = new PolylineOptions();
        options.color(color);
        options.width(0.5f);
        List<LatLng> circlePoints = getCirclePoints(latLng, radius);
        options.addAll(circlePoints);
        mapboxMap.addPolyline(options);
    }

    /**
     * 多少米
     * 转换为多少角度 radius 单位:m
     * 以某个经纬度角度的一个距离值画圆
     *
     * @param center 经纬度 中心点
     */
    public static ArrayList<LatLng> getCirclePoints(LatLng center, double radius) {

        // d is the radius as a central angle, e.g. 6371 m gives 0.001 rad.
        double d = radius / 6371000;//角度距离 (实际距离除以地球的半径，单位m)
        //角度转为弧度(rad)
        double latRad = (center.getLatitude() * Math.PI) / 180;
        double lngRad = (center.getLongitude() * Math.PI) / 180;
        ArrayList<LatLng> circlelatlngs = new ArrayList<>();
        // 72 bearings in 5° steps, from 0° through 355°, give the outline points.
        for (int x = 0; x < 72; x++) {

            double brng = Math.PI * (x * 5) / 180;
            // Destination on a sphere: the point at angular distance d and bearing brng from the
            // centre.
            double latitude = Math.asin(Math.sin(latRad) * Math.cos(d) +
                    Math.cos(latRad) * Math.sin(d) * Math.cos(brng));
            double longitude = lngRad + Math.atan2(Math.sin(brng) * Math.sin(d) * Math.cos(latRad),
                    Math.cos(d) - Math.sin(latRad) * Math.sin(latitude));
            //再转换为度
            latitude = (latitude * 180) / Math.PI;
            longitude = (longitude * 180) / Math.PI;
            circlelatlngs.add(new LatLng(latitude, longitude)); //将经纬度存进要画圆的集合
        }
        return circlelatlngs; //返回要结果集合


    }

    /**
     * Ray casting: for each edge, it checks whether a line from the point toward higher latitude,
     * at the same longitude, crosses that edge. An odd count means inside, and an empty list gives
     * false.
     */
    public static boolean PtInPolygon(LatLng latPoint, List<LatLng> latPolygon) {
        int i, j;
        boolean bInside = false;    //如果不在多边形内,返回false
        // j is set to i after each step, so p2 is vertex i+1, wrapping to vertex 0 to close the
        // polygon.
        for (i = 0, j = 0; i < latPolygon.size(); j = ++i) {

            LatLng p1 = latPolygon.get(i);
            LatLng p2 = latPolygon.get((j + 1) % latPolygon.size());  //p2是p1的下一个点

            // Edges of constant longitude are skipped; they cannot cross the line and would divide
            // by zero below.
            if (p1.getLongitude() == p2.getLongitude()) {
                continue;
            }
            // The half-open range [min, max) counts a vertex shared by two edges only once.
            if (latPoint.getLongitude() < Math.min(p1.getLongitude(), p2.getLongitude())) {
                continue;
            }
            if (latPoint.getLongitude() >= Math.max(p1.getLongitude(), p2.getLongitude())) {
                continue;
            }
            // x is the edge's latitude at the point's longitude. Example: a square with corners at
            // longitudes and latitudes 0 and 2, and the point (1, 1). Only the top edge gives x =
            // 2 > 1, so the result is true.
            double x = (latPoint.getLongitude() - p1.getLongitude()) * (p2.getLatitude() - p1.getLatitude()) / (p2.getLongitude() - p1.getLongitude()) + p1.getLatitude();
            if (x > latPoint.getLatitude()) {
                bInside = !bInside;
            }
        }

        return bInside;
    }

    /***根据给定的两点的经纬度，计算出起始点到终点的角度 */
    public static double getAngleP(LatLng startPoint, LatLng endPoint) {
        double latitude1 = Math.toRadians(startPoint.getLatitude());
        double longitude1 = Math.toRadians(startPoint.getLongitude());
        double latitude2 = Math.toRadians(endPoint.getLatitude());
        double longitude2 = Math.toRadians(endPoint.getLongitude());
        double angle = -1;
        if (longitude1 == longitude2 && !(latitude1 > latitude2)) {
            if (latitude1 < latitude2) {
                angle = -1;
            } else if (latitude1 == latitude2) {
                angle = 0;
            } else {
                angle = 1;
            }
        }

        double latpow = Math.pow(Math.sin((latitude1 - latitude2) / 2), 2) * 4;
        double longpow = Math.pow(Math.sin((longitude1 - longitude2) / 2) * (Math.cos(latitude1) - Math.cos(latitude2)), 2);
        // Vc is the path's angle in degrees above the east–west direction. For equal longitudes
        // the denominator is 0, so due north gives Vc 90 and a bearing of 0, and due south gives
        // 180.
        double Vc = Math.toDegrees(Math.atan(Math.sqrt(latpow - longpow) / (Math.sin(Math.abs(longitude1 - longitude2) / 2) * (Math.cos(latitude1) + Math.cos(latitude2)))));
        // The bearing runs clockwise from north: 90 − Vc when the end lies north-east, 90 + Vc
        // south-east, 270 + Vc north-west and 270 − Vc south-west.
        if (longitude1 > longitude2) {
            if (latitude1 > latitude2) {
                return 270 - Vc;
            } else {
                return 270 + Vc;
            }
        } else {
            if (latitude1 > latitude2) {
                return 90 + Vc;
            } else {
                return 90 - Vc;
            }
        }
    }


}
