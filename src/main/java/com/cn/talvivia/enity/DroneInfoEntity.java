/*
 * Describes one drone (maker, serial, model, firmware and gateway versions, SIM and wifi details,
 * usage totals, a check-state code and ownership) and moves that record between Android components
 * as a Parcelable. Instances are either built empty and filled through setters, or rebuilt from a
 * Parcel through CREATOR, which calls the protected Parcel constructor. writeToParcel and that
 * constructor share one fixed field order, so the two must always change together.
 * getLast8SerialNumber derives a short display serial and falls back to a string resource from the
 * application object when no serial is set.
 */
package com.cn.talvivia.enity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.cn.talvivia.R;
import com.cn.talvivia.base.TTApplication;

public class DroneInfoEntity implements Parcelable {

    //公司
    private String manufacturer;
    //设备序列号
    private String serialNumber;
    //无人机最后一次上报的wifi名称
    private String ssid;
    //数据更新时间
    private long lastOnlineTime;
    //固件版本号
    private String fcVersionH;
    //网关版本
    private String cmVersionH;
    //网关id
    private String cmId;
    //wifi密码
    private String wifiPassword;
    //数据流量
    private float ctdDataUsage;
    //累计飞行次数
    private long sumFlyTimes;
    //累计在线时长
    private long sumOnLineDuration;
    //制造时间
    private long manufactureTime;
    //设备iccid
    private String iccid;
    //设备是否在线
    private String status;
    /**
     * 无人机型号名称
     */
    private String model;
    /**
     * 无人机单价
     */
    private float total;
    /**
     * 0 无异常 1 飞控需要更新 2 网关需要更新 3 电池需要更新
     */
    private int checkState;
    private String modelId;
    private String id;
    private int isFcNewVersion;//1 新版本
    private int isCmNewVersion;//1 新版本
    private String ownerName;
    /**
     * Parcelled as one byte, the first value written.
     */
    private boolean replacePart;

    /**
     * The raw serial, null or empty when no drone is connected (the "no drone" checks test that).
     */
    public String getSerialNumber() {
        return serialNumber;
    }

    /**
     * Short serial for display: "ABCDEFGHIJ" (10 chars) gives "CDEFGHIJ". Serials of 8 or fewer
     * chars come back whole. An empty serial gives the drone_wait_connect text.
     */
    public String getLast8SerialNumber() {
        // TextUtils.isEmpty is true for both null and "", so length() below is never called on a
        // null serial.
        if (TextUtils.isEmpty(serialNumber)) {
            return TTApplication.getApplication().getString(R.string.drone_wait_connect);
        }
        int last = serialNumber.length();
        // A serial of exactly 8 chars takes the else branch and is returned unchanged, the same
        // string a substring would give.
        if (last > 8) {
            // For "SN0012345678" (12 chars) the range is 4 to 12, giving "12345678".
            return serialNumber.substring(last - 8, last);
        } else {
            return serialNumber;
        }
    }

    /**
     * Returned as stored; nothing here limits it to the value 1 noted on the field.
     */
    public int getIsFcNewVersion() {
        return isFcNewVersion;
    }

    public void setIsFcNewVersion(int isFcNewVersion) {
        this.isFcNewVersion = isFcNewVersion;
    }

    public int getIsCmNewVersion() {
        return isCmNewVersion;
    }

    public void setIsCmNewVersion(int isCmNewVersion) {
        this.isCmNewVersion = isCmNewVersion;
    }

    /**
     * Stores the raw value, null included; only getLast8SerialNumber substitutes the placeholder.
     */
    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public float getTotal() {
        return total;
    }

    public void setTotal(float total) {
        this.total = total;
    }

    public float getCtdDataUsage() {
        return ctdDataUsage;
    }

    public void setCtdDataUsage(float ctdDataUsage) {
        this.ctdDataUsage = ctdDataUsage;
    }

    public long getManufactureTime() {
        return manufactureTime;
    }

    public void setManufactureTime(long manufactureTime) {
        this.manufactureTime = manufactureTime;
    }

    public String getFcVersionH() {
        return fcVersionH;
    }

    public void setFcVersionH(String fcVersionH) {
        this.fcVersionH = fcVersionH;
    }

    public long getSumFlyTimes() {
        return sumFlyTimes;
    }

    public void setSumFlyTimes(long sumFlyTimes) {
        this.sumFlyTimes = sumFlyTimes;
    }

    public long getSumOnLineDuration() {
        return sumOnLineDuration;
    }

    public void setSumOnLineDuration(long sumOnLineDuration) {
        this.sumOnLineDuration = sumOnLineDuration;
    }

    public String getIccid() {
        return iccid;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public long getLastOnlineTime() {
        return lastOnlineTime;
    }

    public void setLastOnlineTime(long lastOnlineTime) {
        this.lastOnlineTime = lastOnlineTime;
    }

    public String getCmId() {
        return cmId;
    }

    public void setCmId(String cmId) {
        this.cmId = cmId;
    }

    public String getCmVersionH() {
        return cmVersionH;
    }

    public void setCmVersionH(String cmVersionH) {
        this.cmVersionH = cmVersionH;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getWifiPassword() {
        return wifiPassword;
    }

    public void setWifiPassword(String wifiPassword) {
        this.wifiPassword = wifiPassword;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returned as stored, with no range check against the documented 0 to 3 codes, so other ints
     * pass through.
     */
    public int getCheckState() {
        return checkState;
    }

    public void setCheckState(int checkState) {
        this.checkState = checkState;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public boolean isReplacePart() {
        return replacePart;
    }

    public void setReplacePart(boolean replacePart) {
        this.replacePart = replacePart;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans go out as a byte, 1 for true and 0 for false, and any non-zero byte reads back
        // as true.
        dest.writeByte(this.replacePart ? (byte) 1 : (byte) 0);
        // writeString accepts null and the matching readString returns null, so unset strings
        // survive the round trip.
        dest.writeString(this.ownerName);
        dest.writeInt(this.checkState);
        dest.writeString(this.modelId);
        dest.writeString(this.id);
        dest.writeInt(this.isFcNewVersion);
        dest.writeInt(this.isCmNewVersion);
        dest.writeString(this.serialNumber);
        dest.writeString(this.model);
        dest.writeFloat(this.total);
        dest.writeFloat(this.ctdDataUsage);
        dest.writeLong(this.manufactureTime);
        dest.writeString(this.fcVersionH);
        dest.writeLong(this.sumFlyTimes);
        dest.writeLong(this.sumOnLineDuration);
        dest.writeString(this.iccid);
        dest.writeString(this.status);
        dest.writeString(this.manufacturer);
        dest.writeLong(this.lastOnlineTime);
        dest.writeString(this.cmId);
        dest.writeString(this.cmVersionH);
        dest.writeString(this.ssid);
        dest.writeString(this.wifiPassword);
    }

    /**
     * Leaves every field at its Java default (null, 0, false) until setters run.
     */
    public DroneInfoEntity() {
    }

    /**
     * Must read in exactly the order writeToParcel writes; being protected, outside code builds
     * instances through CREATOR or the public constructor.
     */
    protected DroneInfoEntity(Parcel in) {
        this.replacePart = in.readByte() != 0;
        this.ownerName = in.readString();
        this.checkState = in.readInt();
        this.modelId = in.readString();
        this.id = in.readString();
        this.isFcNewVersion = in.readInt();
        this.isCmNewVersion = in.readInt();
        this.serialNumber = in.readString();
        this.model = in.readString();
        this.total = in.readFloat();
        this.ctdDataUsage = in.readFloat();
        this.manufactureTime = in.readLong();
        this.fcVersionH = in.readString();
        this.sumFlyTimes = in.readLong();
        this.sumOnLineDuration = in.readLong();
        this.iccid = in.readString();
        this.status = in.readString();
        this.manufacturer = in.readString();
        this.lastOnlineTime = in.readLong();
        this.cmId = in.readString();
        this.cmVersionH = in.readString();
        this.ssid = in.readString();
        this.wifiPassword = in.readString();
    }

    /**
     * Android uses this static field to rebuild instances from a Parcel; it must stay public,
     * static and named CREATOR.
     */
    public static final Parcelable.Creator<DroneInfoEntity> CREATOR = new Parcelable.Creator<DroneInfoEntity>() {
        @Override
        public DroneInfoEntity createFromParcel(Parcel source) {
            return new DroneInfoEntity(source);
        }

        @Override
        public DroneInfoEntity[] newArray(int size) {
            // Returns an array of nulls of the requested size for the framework to fill.
            return new DroneInfoEntity[size];
        }
    };
}
