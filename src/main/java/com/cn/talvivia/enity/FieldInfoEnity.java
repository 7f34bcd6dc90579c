package com.cn.talvivia.enity;

import com.mapbox.mapboxsdk.geometry.LatLng;
import java.util.List;

/**
 * 试验区（场地）信息：名称、C1/C2 与边界点
 */
public class FieldInfoEnity {

    private String id;
    private String name;
    private LatLng c1;
    private LatLng c2;
    private List<LatLng> points;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public LatLng getC1() {
        return c1;
    }

    public void setC1(LatLng c1) {
        this.c1 = c1;
    }

    public LatLng getC2() {
        return c2;
    }

    public void setC2(LatLng c2) {
        this.c2 = c2;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void setPoints(List<LatLng> points) {
        this.points = points;
    }
}
