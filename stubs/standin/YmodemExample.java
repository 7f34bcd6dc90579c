// J52 example: a firmware upload with lib_netty's UsbYmodem.send through a stand-in USB serial port to a
// stand-in flight controller (a device), which plays the YMODEM receiver: it parses the Msg_iap_data frames
// written to the port and hands its answers back as Msg_iap_ack through UsbYmodem.setMsg_iap_ack.
package standin;

import com.cn.jalnevel.lib_netty.common.Msg_attitude;
import com.cn.jalnevel.lib_netty.common.Msg_iap_ack;
import com.cn.jalnevel.lib_netty.common.Msg_iap_data;
import com.cn.jalnevel.lib_netty.xcoder.Parser;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPacket;
import com.cn.jalnevel.lib_netty.ymodem.Modem;
import com.cn.jalnevel.lib_netty.ymodem.UsbYmodem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import lib.tta.usbserial.driver.UsbSerialPort;
import ru.sir.ymodem.CRC16;

public class YmodemExample {

    private static final byte STX = 0x02, EOT = 0x04, ACK = 0x06, NAK = 0x15, ST_C = 0x43;

    /** Stand-in flight controller behind the USB serial port. */
    public static class FlightController implements UsbSerialPort {
        private final Parser mParser = new Parser();
        private final ScheduledExecutorService mReplies = Executors.newSingleThreadScheduledExecutor();
        private final ByteArrayOutputStream mData = new ByteArrayOutputStream();
        private UsbYmodem mYmodem;
        private String mHeader;
        private ScheduledFuture<?> mRequest;

        void attach(UsbYmodem ymodem) {
            mYmodem = ymodem;
            request(); // 请求开始传输（CRC16）
        }

        /** The uploaded file: the data blocks cut to the length named in the header block. */
        public byte[] received() {
            int size = Integer.parseInt(mHeader.split("\0")[1].trim());
            byte[] all = mData.toByteArray();
            return java.util.Arrays.copyOf(all, Math.min(size, all.length));
        }

        @Override
        public int write(byte[] src, int timeoutMillis) {
            mRequest.cancel(false);
            for (byte b : src) {
                WLinkPacket packet = mParser.parse(b);
                if (packet != null && packet.msgid == Msg_iap_data.MAVLINK_MSG_ID_IAP_DATA) {
                    onData(new Msg_iap_data(packet).data);
                }
            }
            return src.length;
        }

        private void onData(short[] d) {
            if (d[0] == EOT) {
                mReplies.schedule(() -> mYmodem.setMsg_attitude(new Msg_attitude()), 20, TimeUnit.MILLISECONDS);
                reply(ACK, 60);
                return;
            }
            if (d[0] != STX || (d[1] + d[2]) != 0xFF) {
                return;
            }
            byte[] block = new byte[1024];
            for (int i = 0; i < 1024; i++) block[i] = (byte) d[3 + i];
            if (new CRC16().calcCRC(block) != ((d[1027] << 8) | d[1028])) {
                reply(NAK, 30);
                return;
            }
            if (d[1] == 0) {
                mHeader = new String(block, 0, 128);
                reply(ACK, 30);
                request();
            } else {
                mData.write(block, 0, 128);
                reply(ACK, 30);
            }
        }

        /** 'C' every 100 ms until the sender writes, as a receiver asks: the modem takes an answer only while it waits for one. */
        private void request() {
            mRequest = mReplies.scheduleWithFixedDelay(() -> mYmodem.setMsg_iap_ack(new Msg_iap_ack(ST_C)), 100, 100, TimeUnit.MILLISECONDS);
        }

        private void reply(byte ack, long delayMs) {
            mReplies.schedule(() -> mYmodem.setMsg_iap_ack(new Msg_iap_ack(ack)), delayMs, TimeUnit.MILLISECONDS);
        }

        void close() {
            mReplies.shutdownNow();
        }
    }

    /** Uploads the file to a new stand-in flight controller and returns what it received. */
    public static byte[] upload(File file, Modem.OnUpdatePercentListener listener) throws IOException {
        FlightController fc = new FlightController();
        UsbYmodem ymodem = new UsbYmodem(fc, 1);
        ymodem.getModem().setOnUpdatePercentListener(listener);
        fc.attach(ymodem);
        try {
            ymodem.send(file);
        } finally {
            fc.close();
        }
        return fc.received();
    }
}
