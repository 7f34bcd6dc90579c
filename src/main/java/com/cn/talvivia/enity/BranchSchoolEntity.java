/*
 * Holds one branch school with its id, name, logo and current-tenant flag, and makes it
 * Parcelable. writeToParcel and the Parcel constructor must handle the fields in the same order,
 * id, name, logo and then the flag, or the values come back shifted.
 */
package com.cn.talvivia.enity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分校（租户），Parcelable 以便放进对话框参数
 */
public class BranchSchoolEntity implements Parcelable {

    private String id;
    private String name;
    private String logo;
    private boolean currentTenant;

    public BranchSchoolEntity() {
    }

    protected BranchSchoolEntity(Parcel in) {
        id = in.readString();
        name = in.readString();
        logo = in.readString();
        // Parcel has no boolean writer, so the flag travels as one byte: 1 is true and 0 is false.
        currentTenant = in.readByte() != 0;
    }

    /**
     * Android looks up this static CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<BranchSchoolEntity> CREATOR = new Creator<BranchSchoolEntity>() {
        @Override
        public BranchSchoolEntity createFromParcel(Parcel in) {
            return new BranchSchoolEntity(in);
        }

        @Override
        public BranchSchoolEntity[] newArray(int size) {
            return new BranchSchoolEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(logo);
        dest.writeByte((byte) (currentTenant ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public boolean isCurrentTenant() {
        return currentTenant;
    }
}
