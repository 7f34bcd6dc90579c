// Stand-in for the monitoring server at ApiConsts NETTY_HOST:NETTY_PORT (the WLink socket server of the
// drone school). Same codec as the app (lib_netty's MsgDecoder/MsgEncoder and message classes). It answers
// heartbeats, streams MsgUavState for the drone asked by MsgUavSimpleCmd cmd 1 along a scripted flight over
// its 9-point test field, sends MsgConnectState, and runs a practice lesson from MsgMockExamCmd 5 to cmd 7.
package standin;

import com.cn.jalnevel.lib_netty.customize.MsgHeartBeat;
import com.cn.jalnevel.lib_netty.message.IMsgBase;
import com.cn.jalnevel.lib_netty.message.MsgCommonNotice;
import com.cn.jalnevel.lib_netty.message.MsgConnectState;
import com.cn.jalnevel.lib_netty.message.MsgMockExamCmd;
import com.cn.jalnevel.lib_netty.message.MsgUavSimpleCmd;
import com.cn.jalnevel.lib_netty.message.MsgUavState;
import com.cn.jalnevel.lib_netty.xcoder.MsgDecoder;
import com.cn.jalnevel.lib_netty.xcoder.MsgEncoder;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPacket;
import com.google.gson.JsonObject;

import java.net.InetSocketAddress;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;

/**
 * Each accepted connection gets its own Session. Reads and the 500 ms ticker both run on that
 * channel's single event-loop thread, so session fields are only touched there, while every
 * decoded message from any client is appended to received. Until cmd 1 or lesson cmd 5 sets a
 * drone serial, each tick sends only a server heartbeat. After that, each tick sends a state a
 * quarter leg further along the snake-ordered nine points, looping from point 8 back to point 0.
 * While a lesson runs, the tick first refreshes the JSON addition carried on each state. After 36
 * ticks it sends the next-subject notice the first time and the all-done notice later; the last
 * addition stays until cmd 7 stops the lesson and drops it.
 */
public class MonitorServer {

    /** Test field: the backend stand-in's field f1 (backend-data.json), 3 x 3 points from C1 (this corner) to C2. */
    public static final double FIELD_LAT = 40.22;
    public static final double FIELD_LON = 116.23;
    private static final double LAT_STEP = 0.0003;
    private static final double LON_STEP = 0.0005;
    private static final int TICK_MS = 500;
    private static final int TICKS_PER_LEG = 4;

    private final EventLoopGroup group = new NioEventLoopGroup(1);
    private Channel channel;
    /** Every message the clients sent, in order (a test reads what the app sent). */
    public final Queue<IMsgBase> received = new ConcurrentLinkedQueue<>();

    public static MonitorServer start(int port) throws InterruptedException {
        MonitorServer server = new MonitorServer();
        server.channel = new ServerBootstrap().group(server.group).channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(new MsgDecoder(1024 * 1024, 2, 1, -1, 0, true), new MsgEncoder(), server.new Session());
                    }
                }).bind("127.0.0.1", port).sync().channel();
        return server;
    }

    public int port() {
        return ((InetSocketAddress) channel.localAddress()).getPort();
    }

    public void stop() {
        channel.close().syncUninterruptibly();
        group.shutdownGracefully(0, 1, TimeUnit.SECONDS).syncUninterruptibly();
    }

    public static void main(String[] args) throws InterruptedException {
        MonitorServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 9090);
        System.out.println("MonitorServer on 127.0.0.1:" + server.port());
        server.channel.closeFuture().sync();
    }

    /** Point n (0..8) of the field, snake order: row by row. */
    static double[] fieldPoint(int n) {
        int row = n / 3;
        int col = row % 2 == 0 ? n % 3 : 2 - n % 3;
        return new double[]{FIELD_LAT + row * LAT_STEP, FIELD_LON + col * LON_STEP};
    }

    /** One client connection: its drone, flight tick and lesson. */
    class Session extends SimpleChannelInboundHandler<WLinkPacket> {
        private ScheduledFuture<?> ticker;
        private long serial;
        private int tick;
        private int lessonTick = -1;
        private int lessonsDone;
        private String addition;

        @Override
        public void channelActive(ChannelHandlerContext ctx) {
            ticker = ctx.executor().scheduleAtFixedRate(() -> tick(ctx), TICK_MS, TICK_MS, TimeUnit.MILLISECONDS);
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) {
            ticker.cancel(false);
        }

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, WLinkPacket packet) {
            IMsgBase msg = packet.unpack();
            if (msg != null) received.add(msg);
            if (msg instanceof MsgHeartBeat) {
                ctx.writeAndFlush(new MsgHeartBeat(serial, MsgHeartBeat.TYPE_SVRVER).pack());
            } else if (msg instanceof MsgUavSimpleCmd && ((MsgUavSimpleCmd) msg).getCmd() == 1) {
                serial = ((MsgUavSimpleCmd) msg).getUavSerial();
                System.out.println("[monitor] state of drone " + serial);
                ctx.writeAndFlush(new MsgConnectState(serial, (byte) 1).pack());
            } else if (msg instanceof MsgMockExamCmd) {
                MsgMockExamCmd cmd = (MsgMockExamCmd) msg;
                System.out.println("[monitor] lesson cmd " + cmd.getCmd() + " " + cmd.getAddition());
                if (cmd.getCmd() == 5) {
                    serial = cmd.getUavSerial();
                    lessonTick = 0;
                    notice(ctx, 0, 0, "开始练习，请起飞");
                } else if (cmd.getCmd() == 7) {
                    lessonTick = -1;
                    addition = null;
                }
            } else {
                System.out.println("[monitor] " + packet);
            }
        }

        private void tick(ChannelHandlerContext ctx) {
            if (serial == 0) {
                ctx.writeAndFlush(new MsgHeartBeat(0, MsgHeartBeat.TYPE_SVRVER).pack());
                return;
            }
            int leg = tick / TICKS_PER_LEG % 9;
            double f = (tick % TICKS_PER_LEG) / (double) TICKS_PER_LEG;
            double[] a = fieldPoint(leg);
            double[] b = fieldPoint((leg + 1) % 9);
            tick++;
            if (lessonTick >= 0) {
                lesson(ctx);
            }
            MsgUavState state = new MsgUavState();
            state.setUtcTime(System.currentTimeMillis());
            state.setId(serial);
            state.setLat(a[0] + (b[0] - a[0]) * f);
            state.setLon(a[1] + (b[1] - a[1]) * f);
            state.setHeight(5.0);
            state.setAltitude(15.0);
            state.setVoltage((short) 1230); // 12.3 V
            state.setGroundSpeed(2.5);
            state.setHeading((short) ((Math.toDegrees(Math.atan2(b[1] - a[1], b[0] - a[0])) + 360) % 360));
            state.setFlightMode((byte) 2);
            state.setState((byte) 0x1B); // 信号强、RTK 航向、已初始化、解锁
            state.setGpsNumber((byte) 18);
            state.setGpsFixType((byte) 5);
            if (addition != null) {
                state.setAddition(addition);
            }
            ctx.writeAndFlush(state.pack());
        }

        /** The lesson flies the 9 points once: a log line per point, then the score and the next phase or completion. */
        private void lesson(ChannelHandlerContext ctx) {
            int total = 9 * TICKS_PER_LEG;
            int t = lessonTick++;
            JsonObject op = new JsonObject();
            op.addProperty("result", t < total ? "练习中-第" + (t / TICKS_PER_LEG + 1) + "点" : "练习完成");
            op.addProperty("resultCode", t == 0 ? 18 : t < total ? 0 : 2); // 18: 清除上一轮航迹
            op.addProperty("countDown", Math.max(0, (total - t) * TICK_MS / 1000));
            op.addProperty("heightDeviation", "0.3m");
            op.addProperty("distanceDeviation", "0.5m");
            op.addProperty("headingDeviation", 3);
            op.addProperty("rotateAngle", 0);
            op.addProperty("score", t < total ? "" : "92");
            op.addProperty("drawLine", true);
            op.addProperty("playVoiceComplete", true);
            addition = op.toString();
            if (t < total && t % TICKS_PER_LEG == 0) {
                notice(ctx, 0, 1, "到达第" + (t / TICKS_PER_LEG + 1) + "点");
            } else if (t == total) {
                lessonTick = -1;
                if (++lessonsDone == 1) {
                    JsonObject next = new JsonObject();
                    next.addProperty("courseItemName", "八字飞行");
                    next.addProperty("courseItemId", "ci2");
                    next.addProperty("uavSubjectName", "八字飞行");
                    next.addProperty("uavSubjectId", "sub2");
                    notice(ctx, 1, 1, next.toString());
                } else {
                    notice(ctx, 1, 2, "全部科目完成");
                }
            }
        }

        private void notice(ChannelHandlerContext ctx, int type, int code, String text) {
            JsonObject content = new JsonObject();
            content.addProperty("type", type);
            content.addProperty("code", code);
            content.addProperty("msg", text);
            ctx.writeAndFlush(new MsgCommonNotice(content.toString()).pack());
        }
    }
}
