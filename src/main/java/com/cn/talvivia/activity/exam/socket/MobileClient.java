/*
 * Sends drone practice commands to the server through the shared NettyClient connection and keeps
 * a repeating heartbeat running. Each static sender builds a message, calls pack(), and hands the
 * packet to NettyClient.getInstance().sendMsgToServer. That call waits for the write to finish, or
 * returns false without sending when no connection is up; the result is ignored and exceptions are
 * only printed. Starting or stopping a practice first queries the drone state, then sends a
 * command whose addition holds class, student, instructor, field and licence data as Gson JSON.
 * The instance connect method opens a separate channel of its own.
 */
package com.cn.talvivia.activity.exam.socket;

import android.util.Log;

import com.cn.jalnevel.lib_netty.common.CmdConst;
import com.cn.jalnevel.lib_netty.customize.MsgHeartBeat;
import com.cn.jalnevel.lib_netty.message.MockExamCmdAddition;
import com.cn.jalnevel.lib_netty.message.MsgCmControl;
import com.cn.jalnevel.lib_netty.message.MsgMockExamCmd;
import com.cn.jalnevel.lib_netty.message.MsgUavSimpleCmd;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPacket;
import com.cn.talvivia.enity.DroneInfoEntity;
import com.cn.talvivia.enity.FieldInfoEnity;
import com.cn.talvivia.enity.PraticeMonitorEnity;
import com.cn.talvivia.utils.AccountUtil;
import com.cn.talvivia.utils.MTextUtils;
import com.google.gson.Gson;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class MobileClient {


    private static byte[] packet = new byte[]{-86, 85, 0, 17, 1, 2, 1, 0x7F, 1, 0, 0, 0, 0, 0, 0, 0, 2, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0};


    /**
     * Blocks the calling thread until the connection is made. The new channel is kept in the
     * channel field, while the event loop is a local group, not the group field.
     */
    public void connect(int port, String host) {
        EventLoopGroup group = new NioEventLoopGroup();
        try {
            Bootstrap b = new Bootstrap();
            // initChannel adds nothing, so this channel's pipeline has no handlers.
            b.group(group).channel(NioSocketChannel.class).handler(new ChannelInitializer<SocketChannel>() {
                @Override
                protected void initChannel(SocketChannel ch) throws Exception {
                }
            });
            // sync waits for the connect future; only InterruptedException is caught here, so
            // other connect failures propagate once the finally block has run.
            channel = b.connect(host, port).sync().channel();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            // The loop must outlive a successful connect: it is shut down when the channel closes,
            // or at once if no channel was made.
            if (channel == null) group.shutdownGracefully();
            else channel.closeFuture().addListener(f -> group.shutdownGracefully());
        }
    }


    static byte[] cliendPacket = new byte[]{1, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1};

    /**
     * Writes value into the first byte of the shared static array and returns that same array, so
     * all callers share one buffer; e.g. getByte((byte) 3) then getByte((byte) 4) leaves both
     * returned references starting with 4.
     */
    private static byte[] getByte(byte value) {
        cliendPacket[0] = value;
        return cliendPacket;
    }

    private Channel channel;
    private EventLoopGroup group;

    /**
     * Goes through the NettyClient singleton, not this instance's channel; the log line is written
     * even when sendMsgToServer returned false because no connection was up.
     */
    public static void resetCoord() {
        WLinkPacket p = new MsgCmControl().pack();
        try {
            NettyClient.getInstance().sendMsgToServer(p);
            Log.i("zzz", "MobileClient  resetCoord()：" + p.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends GET_UAV_STATE for the drone only when MTextUtils.isEmpty rejects the serial. A non-numeric
     * serial makes Long.parseLong throw outside the try, so the exception reaches the caller.
     */
    public static void getUavState(String serialNumber) {

        if (MTextUtils.isEmpty(serialNumber)) return;

        WLinkPacket p = new MsgUavSimpleCmd(CmdConst.GET_UAV_STATE, Long.parseLong(serialNumber)).pack();
        Log.i("zzz", "MobileClient  getUavState()：" + serialNumber);
        try {
            NettyClient.getInstance().sendMsgToServer(p);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns without sending when the entity, its drone or its field is null, or the drone has no
     * serial number. Otherwise it first queries the drone state, then sends command 5 with the
     * JSON addition. Send failures are only printed.
     */
    public static void startPracticeClass(PraticeMonitorEnity enity) {
        if (enity == null) return;
        FieldInfoEnity fieldEnity = enity.getFieldEnity();
        DroneInfoEntity droneEnity = enity.getDroneEnity();

        if (droneEnity == null || fieldEnity == null || MTextUtils.isEmpty(droneEnity.getSerialNumber())) return;

        // Sent before the start command, and since each send waits for its write, the state query
        // goes out first. A non-numeric serial throws inside getUavState here, before any packet
        // is sent.
        getUavState(droneEnity.getSerialNumber());
        //推送训练带开始 实训课程
        String classId = enity.getTclassId();
        String classname = enity.getTclassName();
        String courseItemName = enity.getCourseItemName();
        String tenantId = enity.getTenantId();
        // Token and instructor come from the current account, not from the entity; getUserEnity()
        // is dereferenced directly, so a user must be set.
        String accessToken = AccountUtil.getInstance().getAccessToken();
        String subjectId = enity.getUavSubjectId();
        String ware = "";
        String courseItemId = enity.getCourseItemId();
        String droneId = droneEnity.getId();
        String studentId = enity.getStudentId();
        String studentName = enity.getStudentName();
        String instructorId = AccountUtil.getInstance().getUserEnity().getId();
        String instructorName = AccountUtil.getInstance().getUserEnity().getRealName();
        String fieldId = fieldEnity.getId();
        String fieldName = fieldEnity.getName();
        String licenceTypeId = enity.getLicenceTypeId();
        String licenceTypeName = enity.getLicenceTypeName();
        MockExamCmdAddition addinfo = new MockExamCmdAddition(classId, classname, courseItemName, tenantId, accessToken, subjectId, ware, courseItemId, droneId, studentId, studentName, instructorId, instructorName, fieldId, fieldName, licenceTypeId, licenceTypeName, "");
        // Reaching this line means the same serial already parsed once in getUavState.
        long serialNumber = Long.parseLong(droneEnity.getSerialNumber());
        Gson g = new Gson();
        // Gson turns the fields of addinfo into the JSON string carried in the packet.
        String addition = g.toJson(addinfo);
        WLinkPacket p = new MsgMockExamCmd(CmdConst.START_PRACTICE, serialNumber, addition).pack();
        try {
            NettyClient.getInstance().sendMsgToServer(p);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same guards, state query and addition as startPracticeClass with only the command constant
     * changed, so a change to the payload has to be made in both methods.
     */
    public static void stopPracticeClass(PraticeMonitorEnity enity) {
        if (enity == null) return;
        FieldInfoEnity fieldEnity = enity.getFieldEnity();
        DroneInfoEntity droneEnity = enity.getDroneEnity();

        if (droneEnity == null || fieldEnity == null || MTextUtils.isEmpty(droneEnity.getSerialNumber())) return;

        getUavState(droneEnity.getSerialNumber());
        //推送训练结束 实训课程
        String classId = enity.getTclassId();
        String classname = enity.getTclassName();
        String courseItemName = enity.getCourseItemName();
        String tenantId = enity.getTenantId();
        String accessToken = AccountUtil.getInstance().getAccessToken();
        String subjectId = enity.getUavSubjectId();
        String ware = "";
        String courseItemId = enity.getCourseItemId();
        String droneId = droneEnity.getId();
        String studentId = enity.getStudentId();
        String studentName = enity.getStudentName();
        String instructorId = AccountUtil.getInstance().getUserEnity().getId();
        String instructorName = AccountUtil.getInstance().getUserEnity().getRealName();
        String fieldId = fieldEnity.getId();
        String fieldName = fieldEnity.getName();
        String licenceTypeId = enity.getLicenceTypeId();
        String licenceTypeName = enity.getLicenceTypeName();
        MockExamCmdAddition addinfo = new MockExamCmdAddition(classId, classname, courseItemName, tenantId, accessToken, subjectId, ware, courseItemId, droneId, studentId, studentName, instructorId, instructorName, fieldId, fieldName, licenceTypeId, licenceTypeName, "");


        long serialNumber = Long.parseLong(droneEnity.getSerialNumber());
        Gson g = new Gson();
        String addition = g.toJson(addinfo);
        // The addition is identical to the start command, so the server tells start and stop apart
        // only by START_PRACTICE versus FORCE_END_PRACTICE.
        WLinkPacket p = new MsgMockExamCmd(CmdConst.FORCE_END_PRACTICE, serialNumber, addition).pack();

        try {
            NettyClient.getInstance().sendMsgToServer(p);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Holds the current heartbeat timer so a later call to sendHeartBeatInterval can stop the old
     * one.
     */
    private static Disposable mHeartBeatObservable;

    /**
     * 定时发心跳包
     */
    public static void sendHeartBeatInterval() {
        // Disposing the old subscription first keeps at most one timer sending; without it each
        // call would add another 500 ms stream of heartbeats.
        if (mHeartBeatObservable != null) {
            mHeartBeatObservable.dispose();
            mHeartBeatObservable = null;
        }

        // The first tick comes 500 ms after subscribing, then one every 500 ms; the tick count is
        // ignored. The subscription is disposed only when this method runs again.
        mHeartBeatObservable = Observable.interval(500, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                sendHeartBeat();
            }
        });
    }

    /**
     * Packs a new MsgHeartBeat each tick and sends it synchronously, blocking the thread that runs
     * the tick until the write ends; when not connected nothing is sent, but the log line still
     * appears.
     */
    private static void sendHeartBeat() {
        WLinkPacket p = new MsgHeartBeat().pack();
        try {
            NettyClient.getInstance().sendMsgToServer(p);
            Log.i("zzz", "MobileClient  sendHeartBeat()：" + p.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
