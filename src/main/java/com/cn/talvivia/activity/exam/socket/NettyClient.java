/*
 * Keeps one process-wide TCP connection to the exam server and sends messages over it. connectInIo
 * stores the host and port and runs the blocking connect as a background task; connect bootstraps
 * a channel with ClientInitializer and SO_KEEPALIVE and then sets isConnect. A failed connect
 * calls reconnect, which sleeps and calls connect again while retries remain, and otherwise posts
 * NOT_CONNECT and shuts the group down. Each send first checks that a channel exists and that
 * isConnect is true.
 */
package com.cn.talvivia.activity.exam.socket;

import com.cn.talvivia.activity.exam.map.ExamUtils;
import com.cn.talvivia.utils.MTextUtils;
import com.cn.talvivia.utils.TLog;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;

import org.greenrobot.eventbus.EventBus;

/**
 * netty客户端
 */
public class NettyClient {
    private Channel channel;
    private EventLoopGroup group;
    private static NettyClient nettyClient = new NettyClient();
    private boolean isConnect = false;

    /**
     * Retry budget shared by all connects, restored only through setReconnectNum. With 6 and a
     * 3000 ms interval, an unreachable server gets 7 attempts and 18 s of sleep before
     * NOT_CONNECT.
     */
    private int reconnectNum = 6;

    //记录提供给外部调用的ip和端口，只在connectInIo()中被赋值，用于重连
    private String mHost;
    private int mPort;

    /**
     * 每次重连间隔（毫秒）
     */
    private long reconnectIntervalTime = 3000;

    private static final String TAG = "==NettyClient";

    public static NettyClient getInstance() {
        return nettyClient;
    }


    /**
     * 客户端连接
     */
    private synchronized NettyClient connect(String host, int port) {
        TLog.e("TAG", "connect()    host:  " + host + "---------port:   " + port);
        if (!isConnect) {
            if (group == null) {
                group = new NioEventLoopGroup();
            }

            Bootstrap b = new Bootstrap();
            b.group(group)
                    .option(ChannelOption.SO_KEEPALIVE, true)
                    .channel(NioSocketChannel.class)
                    .handler(new ClientInitializer());
            try {
                channel = b.connect(host, port).sync().channel();
                if (channel != null) {
                    isConnect = true;
                }
            } catch (Exception e) {
                // Called before logging, so this attempt's failure is logged only after all nested
                // retries have finished.
                reconnect();
                e.printStackTrace();
                TLog.e("TAG", "connect()--Exception e:" + e.getMessage());
            }
        }
        return this;
    }

    /**
     * 连接IO线程，避免阻塞影响进度
     */
    public void connectInIo(final String ip, final int port) {
        mHost = ip;
        mPort = port;
        TLog.e("TAG", "connectInIo()--mHost:  " + mHost + "---------port:   " + mPort);
        ExamUtils.startTask("connect", 0L, new ExamUtils.OnExecuteWork() {
            @Override
            public void execute(String taskName) {
                connect(ip, port);
            }
        });
    }


    /**
     * 断开连接
     */
    public void disconnect() {
        TLog.e("TAG", "disconnect()");
        if (group != null) {
            group.shutdownGracefully();
            group = null;
        }
    }

    /**
     * 断线重连
     */
    public void reconnect() {
        TLog.e("TAG", "reconnect()");
        // mHost is empty only if connectInIo was never called, and then no retry is tried.
        if (reconnectNum > 0 && !isConnect && !MTextUtils.isEmpty(mHost)) {
            reconnectNum--;
            try {
                Thread.sleep(reconnectIntervalTime);
            } catch (InterruptedException ignored) {
            }
            connect(mHost, mPort);
        } else {
            EventBus.getDefault().post(new IntEvent<>(IntEvent.NOT_CONNECT));
            disconnect();
        }
    }

    /**
     * 向服务端发送消息
     */
    public boolean sendMsgToServer(byte[] data, ChannelFutureListener listener) {
        // copiedBuffer copies data, so the caller may reuse the array; true means the write was
        // started, while the listener learns whether it succeeded.
        boolean flag = channel != null && isConnect;
        if (flag) {
            ByteBuf buf = Unpooled.copiedBuffer(data);
            channel.writeAndFlush(buf).addListener(listener);
        }
        return flag;
    }

    public boolean sendMsgToServer(Object obj, ChannelFutureListener listener) {
        boolean flag = channel != null && isConnect;
        if (flag) {
            channel.writeAndFlush(obj).addListener(listener);
        }
        return flag;
    }

    /**
     * sync blocks until the write completes; a failed write makes sync throw, and MobileClient's
     * callers catch that exception.
     */
    public boolean sendMsgToServer(Object data) {
        boolean flag = channel != null && isConnect;
        if (flag) {
            try {
                channel.writeAndFlush(data).sync();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return flag;

    }

    public void setReconnectNum(int reconnectNum) {
        this.reconnectNum = reconnectNum;
    }

    public void setReconnectIntervalTime(long reconnectIntervalTime) {
        this.reconnectIntervalTime = reconnectIntervalTime;
    }

    public boolean getConnectStatus() {
        return isConnect;
    }

    /**
     * The only way in this class to clear isConnect; connect opens a new channel only once the
     * flag is false.
     */
    public void setConnectStatus(boolean status) {
        this.isConnect = status;
    }
}
