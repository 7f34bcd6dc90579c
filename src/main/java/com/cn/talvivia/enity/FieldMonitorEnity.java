/*
 * Groups a field's boundary points (Mapbox LatLng), its name and the serial of the drone on it,
 * and formats that serial for display. Unlike DroneInfoEntity, both serial getters here replace an
 * empty serial with the drone_wait_connect text.
 */
package com.cn.talvivia.enity;

import com.cn.talvivia.R;
import com.cn.talvivia.base.TTApplication;
import com.cn.talvivia.utils.MTextUtils;
import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.List;

public class FieldMonitorEnity {

    private List<LatLng> points;
    private String fieldName;
    private String serialNumber;

    public FieldMonitorEnity(List<LatLng> points, String fieldName, String serialNumber) {
        // Keeps the caller's list reference, not a copy, so later edits to that list show here.
        this.points = points;
        this.fieldName = fieldName;
        this.serialNumber = serialNumber;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void setPoints(List<LatLng> points) {
        this.points = points;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    /**
     * An empty serial returns the drone_wait_connect text instead.
     */
    public String getSerialNumber() {
        if (MTextUtils.getInstance().isEmpty(serialNumber)) {
            return TTApplication.getApplication().getString(R.string.drone_wait_connect);
        }
        return serialNumber;
    }

    public String getLast8SerialNumber() {
        if (MTextUtils.getInstance().isEmpty(serialNumber)) {
            return TTApplication.getApplication().getString(R.string.drone_wait_connect);
        }
        int last = serialNumber.length();
        // For "SN0012345678" the result is "12345678"; serials of 8 chars or fewer come back
        // whole.
        if (last > 8) {
            return serialNumber.substring(last - 8, last);
        } else {
            return serialNumber;
        }
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }
}
