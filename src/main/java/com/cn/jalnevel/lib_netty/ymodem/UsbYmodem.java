package com.cn.jalnevel.lib_netty.ymodem;

import android.util.Log;

import com.cn.jalnevel.lib_netty.common.Msg_attitude;
import com.cn.jalnevel.lib_netty.common.Msg_iap_ack;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;

import lib.tta.usbserial.driver.UsbSerialPort;

/**
 * This class allows to create and execute YMODEM protocol to send files through the Modem.
 */
public class UsbYmodem {

    private UsbModem modem;

    public UsbYmodem(UsbSerialPort port) {
        modem = new UsbModem(port);
    }

    public UsbYmodem(UsbSerialPort port, int receiveAddress) {
        modem = new UsbModem(port);
        modem.setReceiveAddress(receiveAddress);
    }


    public UsbModem getModem() {
        return modem;
    }

    /**
     * Sends the file using Ymodem protocol. If previous transmission was interrupted or ended with
     * errors, a new instance of {@link UsbYmodem} must be created to send a new file.
     *
     * @param file the file to be sent.
     * @throws IOException in case of IO error
     */
    public void send(File file) throws IOException {
        try (final DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            // 等待接收方发出传输请求，最长 1 分钟
            final Timer timer = new Timer(UsbModem.WAIT_FOR_RECEIVER_TIMEOUT).start();
            // The timer started above also bounds the second waitReceiverRequest() below, so both
            // waits share one 60 s budget.
            final boolean useCrc16 = modem.waitReceiverRequest(timer);


            final ru.sir.ymodem.CRC crc = useCrc16 ? new ru.sir.ymodem.CRC16() : new ru.sir.ymodem.CRC8();

            // 传输第'0'块。数据块号为0，块包含了文件名和文件长度,即传输头文件
            String fileNameString  = file.getName() + '\0' + file.length() + " ";

            // One progress unit per 128-byte data block, rounded up: 300 bytes gives 3. The header
            // and EOT acknowledgements also count, so progress reaches 100 early and is capped.
            int blockCount = (int) Math.ceil((double) file.length() / 128);
            modem.count = blockCount;
            // 数据块数加上头文件块
            int packCount = blockCount + 1;
            Log.i("FYL","fileNameString:"+fileNameString+"packCount:"+packCount);

            // Header block: name, NUL, decimal length and a space, zero-padded to 128 bytes. For
            // example, "a.bin" of 300 bytes gives "a.bin\0300 ". A longer string is cut at 128
            // bytes. getBytes() uses the platform default charset.
            byte[] fileNameBytes = Arrays.copyOf(fileNameString.getBytes(), 128);

            Log.i("FYL","fileNameString:"+fileNameString+"packCount:"+packCount);

            // The length equals the array length, so sendBlock writes no CPMEOF into the header.
            modem.sendBlock(0, Arrays.copyOf(fileNameBytes, fileNameBytes.length), fileNameBytes.length, crc);

            // 再次等待接收方的传输请求
            modem.waitReceiverRequest(timer);

            // 开始传输数据
            final byte[] buffer = new byte[128];

            int blockNumber = 1;
            modem.sendDataBlocks(in, blockNumber, crc, buffer);
            // 传输完成后，发送方应该发送一个EOT字符，以通知接收方
            modem.sendEOT();
        }
    }


    public void  setMsg_iap_ack( Msg_iap_ack msg_iap_ack) {
        Log.e("fly", "设置" + msg_iap_ack + " " + modem);
        if (modem != null) {
            Log.e("fly", "设置2" + msg_iap_ack);
            modem.setMsg_iap_ack(msg_iap_ack);
        }
    }

    public void setMsg_attitude(Msg_attitude msg_attitude) {
        if (modem != null) {
            modem.setMsg_attitude(msg_attitude);
        }
    }
}
