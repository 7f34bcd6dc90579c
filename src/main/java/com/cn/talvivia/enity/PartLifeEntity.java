/*
 * Records one part's life data in minutes, with an id, a name, a tip value and a new-life value.
 * It formats lifespans as hour or minute text and moves between Android components as a Parcelable
 * whose write and read orders must match.
 */
package com.cn.talvivia.enity;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.DecimalFormat;

public class PartLifeEntity implements Parcelable {

    private int tip;
    private int newLife;

    private String id;
    private String name;
    private int life;
    private int remainLife;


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

    public int getLife() {
        return life;
    }

    public void setLife(int life) {
        this.life = life;
    }

    public int getRemainLife() {
        return remainLife;
    }

    public String getRemainLife_Des() {

        // Over 59 the value is shown in hours with two decimals, so 90 gives "1.50小时"; 59 or less,
        // zero and negatives stay whole minutes, as in "59分钟".
        if (remainLife > 59) {
            float hours = remainLife / 60f;
            // DecimalFormat(String) uses the default locale's symbols, so some locales print a
            // comma as the decimal separator.
            DecimalFormat df = new DecimalFormat("0.00");
            return df.format(hours) + "小时";
        }
        return remainLife + "分钟";
    }

    public String getLife_Des() {

        if (life > 59) {
            float hours = life / 60f;
            DecimalFormat df = new DecimalFormat("0.00");
            return df.format(hours) + "小时";
        }
        return life + "分钟";
    }

    public void setRemainLife(int remainLife) {
        this.remainLife = remainLife;
    }

    public int getNewLife() {
        // Integer division drops the remainder: a stored 150 returns 2, and anything under 60
        // returns 0, while setNewLife takes the unscaled value.
        return newLife / 60;
    }

    public void setNewLife(int newLife) {
        this.newLife = newLife;
    }

    public int getTip() {
        return tip;
    }

    public void setTip(int tip) {
        this.tip = tip;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.tip);
        dest.writeInt(this.newLife);
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.life);
        dest.writeInt(this.remainLife);
    }

    public PartLifeEntity() {
    }

    protected PartLifeEntity(Parcel in) {
        this.tip = in.readInt();
        this.newLife = in.readInt();
        this.id = in.readString();
        this.name = in.readString();
        this.life = in.readInt();
        this.remainLife = in.readInt();
    }

    public static final Parcelable.Creator<PartLifeEntity> CREATOR = new Parcelable.Creator<PartLifeEntity>() {
        @Override
        public PartLifeEntity createFromParcel(Parcel source) {
            return new PartLifeEntity(source);
        }

        @Override
        public PartLifeEntity[] newArray(int size) {
            return new PartLifeEntity[size];
        }
    };
}
