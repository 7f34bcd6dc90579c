// Stand-in for com.xys.libzxing.zxing.utils.EventMsg2 (the QR scanner library's EventBus
// message, not served): a type and its data; type 17 carries the scanned text.
package com.xys.libzxing.zxing.utils;

public class EventMsg2 {

    private final int type;
    private final Object data;

    public EventMsg2(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
