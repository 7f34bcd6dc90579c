/*
 * Generic EventBus event: an int code naming what happened, plus an optional payload of type T.
 * Subscribers tell events apart by comparing getEvent() with the constants below.
 */
package com.cn.talvivia.activity.exam.socket;

public class IntEvent<T> {
    /**
     * The codes are distinct but not contiguous; 33, 69, 77 and 345 sit apart from the 1–11 run.
     */
    public static final int CONNECT_FAIL = 1;
    public static final int CONNECT_SUCCESS = 2;
    public static final int NOT_CONNECT = 3;
    public static final int DRONE_CONNECT = 4;
    public static final int COLLECT_SUCCESS = 5;//采集成功
    public static final int BLUETOOTH_OPEN = 6;
    public static final int BLUETOOTH_CLOSE = 7;
    public static final int BLUETOOTH_SUCCESS = 8;
    public static final int BLUETOOTH_SEARCH_FINISHED = 9;
    public static final int PAY_RESULT = 10;
    public static final int HEART_BEAT = 11;
    public static final int EXAM_MONITOR_POINTS = 33;//点和点之间的圆半径
    public static final int OPERATING_UAV_MSG = 77;//评卷无人机详细信息
    public static final int DRONE_MONITOR_MSG = 345;//无人机监测信息
    public static final int DATA_STUDENT_INFO = 69;//割裂回传信息
    public int getEvent() {
        return event;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    private int event;
    private T data;

    public IntEvent(int event, T data) {
        this.event = event;
        this.data = data;
    }

    /**
     * With only a code, data stays null.
     */
    public IntEvent(int event) {
        this.event = event;
    }
    /**
     * Leaves event at 0, which matches none of the constants, and data null until the setters are
     * called.
     */
    public IntEvent() {
    }

}
