/*
 * Builds the pipeline for each new client socket channel. It adds a read-idle timer, a
 * length-field frame decoder, the message encoder and ClientHandler, in that order. As a result,
 * inbound bytes are framed and decoded before the handler sees WLinkPacket objects, and idle
 * events still reach it. An exception that reaches this initializer closes the connection.
 */
package com.cn.talvivia.activity.exam.socket;

import android.util.Log;

import com.cn.jalnevel.lib_netty.xcoder.MsgDecoder;
import com.cn.jalnevel.lib_netty.xcoder.MsgEncoder;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.timeout.IdleStateHandler;

import java.util.concurrent.TimeUnit;

public class ClientInitializer extends ChannelInitializer<SocketChannel> {
    /**
     * 帧内描述消息长度的信息(这里就是头两个字节)偏移量
     */
    private static final int LENGTH_FIELD_OFFSET = 2;
    /**
     * 帧内描述消息长度的信息长度
     */
    private static final int LENGTH_FIELD_LENGTH = 1;
    /**
     * 帧末尾是否去除描述消息大小的字段
     */
    private static final int INITIAL_BYTES_TO_STRIP = 0;
    /**
     * 描述消息的字段所描述的长度，是否包含有描述长度的字段的长度
     */
    private static final int LENGTH_ADJUSTMENT = -1;
    /**
     * 最大帧字节
     */
    private static final int MAX_FRAME_LENGTH = 1024 * 1024;
    @Override
    protected void initChannel(SocketChannel socketChannel) throws Exception {
        ChannelPipeline pipeline = socketChannel.pipeline();
        //代表连接3秒内没有读事件发生，则会触发一个 IdleState#READER_IDLE 事件
        pipeline.addLast(new IdleStateHandler(3, 0, 0, TimeUnit.SECONDS));
        // MAX_FRAME_LENGTH caps a frame at 1024 × 1024 bytes; the other constants locate the
        // length field within each frame.
        pipeline.addLast("decoder", new MsgDecoder(MAX_FRAME_LENGTH, LENGTH_FIELD_OFFSET,
                LENGTH_FIELD_LENGTH, LENGTH_ADJUSTMENT, INITIAL_BYTES_TO_STRIP, true)//自定义的解码器
        );
        pipeline.addLast("encoder", new MsgEncoder());//自定义的编码器

        // A new ClientHandler is made for each channel, so its loss counter and event fields
        // belong to one connection.
        pipeline.addLast("handler", new ClientHandler());//处理类

    }


    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        // Logs the message and closes the channel on any exception that reaches this handler.
        Log.e("js", "cause111:" + cause.getMessage());
        ctx.close();
    }
}
