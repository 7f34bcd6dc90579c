/*
 * Pairs a cmd string with a nested payload that carries a single tip. The outer toString embeds
 * the payload's toString, so one log line shows both levels, or data=null when no payload is set.
 */
package com.cn.talvivia.enity;

public class WebSockentEnity_Exam {

    private String cmd;
    private WebSocketExamEnity data;

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public WebSocketExamEnity getData() {
        return data;
    }

    public void setData(WebSocketExamEnity data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "WebSockentEnity_Exam{" +
                "cmd='" + cmd + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Static, so it can be built without an outer instance.
     */
    public static class WebSocketExamEnity {

        private String tip;

        public String getTip() {
            return tip;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }

        @Override
        public String toString() {
            return "WebSocketExamEnity{" +
                    "tip='" + tip + '\'' +
                    '}';
        }
    }
}
