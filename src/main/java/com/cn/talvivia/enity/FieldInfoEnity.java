/*
 * Describes a test field as an id and name, two Mapbox LatLng reference points c1 and c2, and a
 * list of LatLng points tracing its boundary; only the id is settable.
 */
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

    public LatLng getC1() {
        return c1;
    }

    public LatLng getC2() {
        return c2;
    }

    public List<LatLng> getPoints() {
        return points;
    }
}
