/*
 * Netty inbound handler at the end of the client pipeline. Each decoded WLinkPacket is unpacked,
 * wrapped by message type in an IntEvent or IntAsyncEvent, and posted on the default EventBus. It
 * also copies the channel's open or closed state into the NettyClient singleton, along with
 * CONNECT_SUCCESS or CONNECT_FAIL events. It closes the channel when the idle handler reports no
 * reads. lossConnectCount links reads and idle events, since every read clears it.
 */
package com.cn.talvivia.activity.exam.socket;

import android.util.Log;

import com.cn.jalnevel.lib_netty.common.Msg_param_value;
import com.cn.jalnevel.lib_netty.customize.MsgHeartBeat;
import com.cn.jalnevel.lib_netty.message.IMsgBase;
import com.cn.jalnevel.lib_netty.message.MsgCommonNotice;
import com.cn.jalnevel.lib_netty.message.MsgConnectState;
import com.cn.jalnevel.lib_netty.message.MsgUavState;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPacket;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;

import org.greenrobot.eventbus.EventBus;

public class ClientHandler extends SimpleChannelInboundHandler<WLinkPacket> {
    private static final String TAG = "ClientHandler";
    /**
     * These fields keep the last event posted of each kind; each message creates a fresh event
     * object.
     */
    IntEvent<MsgConnectState> connectEvent;
    IntEvent<MsgHeartBeat> heartBeatEvent;
    IntAsyncEvent<MsgUavState> msgEvent;

    private int lossConnectCount = 0;

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, WLinkPacket packet) throws Exception {
        lossConnectCount = 0;
        // A message of any type not tested below is unpacked and then dropped.
        IMsgBase msgBase = packet.unpack();
        if (msgBase instanceof MsgUavState) {
            MsgUavState msgUavState = (MsgUavState) msgBase;
            msgEvent = new IntAsyncEvent<MsgUavState>(1);
            msgEvent.setData(msgUavState);
            EventBus.getDefault().post(msgEvent);
        } else if (msgBase instanceof MsgConnectState) {
            MsgConnectState connectState = (MsgConnectState) msgBase;
            Log.e("js", "connectState:" + connectState);
            connectEvent = new IntEvent<>(IntEvent.DRONE_CONNECT);
            connectEvent.setData(connectState);
            EventBus.getDefault().post(connectEvent);
        } else if (msgBase instanceof MsgCommonNotice) {
            MsgCommonNotice notice = (MsgCommonNotice) msgBase;
            // Posted sticky, so a subscriber that registers later still gets the last monitor
            // notice. State, connect and heartbeat events are posted normally and reach only
            // current subscribers.
            IntEvent noticeEvent = new IntEvent<>(IntEvent.EXAM_MONITOR_POINTS);
            noticeEvent.setData(notice.getContentBean());
            EventBus.getDefault().postSticky(noticeEvent);
        } else if (msgBase instanceof Msg_param_value) {
            Msg_param_value msg_param_value = (Msg_param_value) msgBase;
            IntEvent msg_param = new IntEvent<Msg_param_value>(IntEvent.DRONE_MONITOR_MSG);
            msg_param.setData(msg_param_value);
            EventBus.getDefault().postSticky(msg_param);
        } else if (msgBase instanceof MsgHeartBeat) {
            MsgHeartBeat heartBeat = (MsgHeartBeat) msgBase;
            heartBeatEvent = new IntEvent<>(IntEvent.HEART_BEAT);
            heartBeatEvent.setData(heartBeat);
            EventBus.getDefault().post(heartBeatEvent);


        }
    }


    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
        // An idle event is handled here; any other is passed on once, in the else branch.
        if (evt instanceof IdleStateEvent) {
            IdleStateEvent stateEvent = (IdleStateEvent) evt;
            Log.i(TAG, "userEventTriggered:" + stateEvent.state());
            // Only reader idle counts; the pipeline's idle handler fires it after 3 s without
            // reads.
            if (stateEvent.state() == IdleState.READER_IDLE) {
                lossConnectCount++;
                // The count is at least 1 after the increment, so the first reader-idle event
                // closes the channel. This leads to channelInactive and CONNECT_FAIL.
                if (lossConnectCount > 0) {
                    Log.e(TAG, "触发userEventTriggered，关闭channel");
                    ctx.channel().close();
                }
            }

        } else {
            super.userEventTriggered(ctx, evt);
        }
    }


    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        super.channelActive(ctx);
        // The status is set before the event is posted, so subscribers that query NettyClient on
        // CONNECT_SUCCESS see it connected.
        NettyClient.getInstance().setConnectStatus(true);
        EventBus.getDefault().post(new IntEvent<String>(IntEvent.CONNECT_SUCCESS)); //表示已连接
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        super.channelInactive(ctx);
        NettyClient.getInstance().setConnectStatus(false);
        EventBus.getDefault().post(new IntEvent<String>(IntEvent.CONNECT_FAIL));
    }


    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        // Passes the exception on down the pipeline unchanged.
        super.exceptionCaught(ctx, cause);
    }


}
