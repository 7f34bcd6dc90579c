/*
 * Sends files block by block, YMODEM style, over a USB serial port, and also holds the
 * receiver-side steps of the protocol. Every control byte or data block is put into a Msg_iap_data
 * message of 1029 values, packed for mReceiveAddress and encoded before it is written. Replies are
 * not read from the port here. Another thread passes acknowledgements in through setMsg_iap_ack,
 * and readByte polls that single volatile slot every 10 ms until a Timer expires. The sender first
 * waits for 'C' or NAK, which chooses CRC16 or CRC8. Then sendBlock sends each block and resends
 * it until it gets ACK, then sendEOT runs, and each ACK moves the progress that is reported to the
 * listener.
 */
package com.cn.jalnevel.lib_netty.ymodem;

import android.util.Log;

import com.cn.jalnevel.lib_netty.common.Msg_attitude;
import com.cn.jalnevel.lib_netty.common.Msg_iap_ack;
import com.cn.jalnevel.lib_netty.common.Msg_iap_data;
import com.cn.jalnevel.lib_netty.xcoder.Parser;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPacket;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import lib.tta.usbserial.driver.UsbSerialPort;

/**
 * A Modem that can send files or receive files using the Ymodem protocol.
 */
public class UsbModem {
    /**
     * In this class the port is only written to, for whole packets or 126-byte slices; all replies
     * arrive through setMsg_iap_ack.
     */
    private final UsbSerialPort mDriver;

    // 发送次数计数器
    private int sentBlockCount = 0;
    // SOH/STX/EOT/ACK/NAK/CAN 这几个被称为控制字符
    protected static final byte SOH = 0x01; // 128字节数据块开始字符，表示数据块是128字节
    protected static final byte STX = 0x02; // 1024字节数据块开始字符，表示数据块是1024字节
    protected static final byte EOT = 0x04; // 发送结束符，数据传输结束后，发送方发送EOT表示结束传输
    protected static final byte ACK = 0x06; // 响应字符，接收正确后，响应一个ACK字符
    protected static final byte NAK = 0x15; // 非响应字符，当接收字符出错时响应一个NAK字符
    protected static final byte CAN = 0x18; // 取消字符，当接收方收到两个以上连续的CAN字符时，传输取消 CAN字符可以在数据传输过程中任何时候或者没有数据 传输情况下发送
    protected static final byte ST_C = 0x43; // 请求使用CRC16校验
    protected static final byte CPMEOF = 0x1A; // 填充字符

    // 批量传输处理常数（最大错误次数、超时等）
    protected static final int REQUEST_TIMEOUT = 3000;
    /**
     * Reply window for each EOT attempt, total deadline for reading one whole received block, and
     * the wait per attempt in readNextBlockStart.
     */
    protected static final int BLOCK_TIMEOUT = 1000;
    /**
     * Retry limit for both sending and receiving. With SEND_BLOCK_TIMEOUT, one block can keep
     * retrying for up to 2000 × 10 s = 20000 s before sendBlock gives up.
     */
    protected static final int MAXERRORS = 2000;

    /**
     * Used both as the USB write timeout and as the wait for the receiver's reply to each block
     * attempt.
     */
    protected static final int SEND_BLOCK_TIMEOUT = 10 * 1000;
    protected static final int WAIT_FOR_RECEIVER_TIMEOUT = 60000;
    /**
     * Passed to every pack() call, so it must be set before anything is sent; it stays 0 if
     * setReceiveAddress is never called.
     */
    private int mReceiveAddress;
    private WLinkPacket packet;
    private Parser mParser;
    /**
     * Set just after a block's last slice is written; readByte logs the time elapsed since then
     * when a reply arrives.
     */
    private long sendTime;
    private long receiveTime;

    private Modem.OnUpdatePercentListener mOnUpdatePercentListener;
    /**
     * Makes updateSuccess fire at most once for each instance. It is cleared only when a listener
     * was present to be notified.
     */
    private boolean isFirstGetSuccess = true;
    // Shared with the thread that hands in acks, so volatile.
    private volatile boolean mIsStartReceive = false;
    private volatile boolean mIsReceiveSuccuss = false;

    /**
     * Single-slot mailbox: setMsg_iap_ack fills it only while a read is waiting, and readByte
     * empties it when it takes the byte.
     */
    volatile Msg_iap_ack mMsg_iap_ack;
    /**
     * Used only as a completion signal: readByte clears it, and once progress is at 100 it
     * triggers updateSuccess.
     */
    volatile Msg_attitude mMsg_attitude;

    private double mPercent; // 升级完成百分比

    /**
     * Total number of data blocks, set by the caller before sending and used as the divisor in
     * updatePercent. UsbYmodem sets it to ceil(length / 128).
     */
    public long count;

    /**
     * readBlock reuses these two buffers, so a returned block is overwritten by the next read. Its
     * contents must be used before the next call.
     */
    private final byte[] shortBlockBuffer;
    private final byte[] longBlockBuffer;

    protected UsbModem(UsbSerialPort port) {
        mDriver = port;

        shortBlockBuffer = new byte[128];
        longBlockBuffer = new byte[1024];
    }


    /**
     * 设置接收方地址
     */
    public void setReceiveAddress(int address) {
        mReceiveAddress = address;
    }

    /**
     * Returns true for 'C' and false for NAK. Any other byte is skipped. The caller's timer is
     * never restarted here, so one deadline covers the whole wait.
     */
    protected boolean waitReceiverRequest(final Timer timer) throws IOException {
        try {
            while (true) {
                final byte character = readByte(timer);
                Log.i("FYL", "character" + character);
                if (character == NAK) {
                    // 收到 NAK：接收方使用 8 位校验
                    return false;
                } else if (character == ST_C) {
                    // 收到 'C'：接收方使用 CRC16
                    return true;
                }
                Log.i("FYL", "character = NAK:" + (character == NAK) + "character = ST_C：" + (character == ST_C));
                // 未收到预期字符，继续等待
            }
        } catch (TimeoutException e) {
            // Turns the internal timeout into an IOException, so callers only deal with the
            // checked I/O failure.
            throw new IOException("Timeout waiting for receiver");
        }
    }


    /**
     * Send the specified file using Ymodem protocol.
     *
     * @param path         path to the file that should be sent.
     * @param sendLongData true if long blocks should be used to transfer data, false if short
     *                     blocks must be used.
     * @throws IOException in case of any IO errors
     */
    protected void send(final Path path, final boolean sendLongData) throws IOException {
        // Unlike UsbYmodem.send, this path sends no header block 0; data starts at block 1, in
        // blocks sized by sendLongData.
        try (final DataInputStream in = new DataInputStream(Files.newInputStream(path))) {
            // 等待接收方发出传输请求，最长 1 分钟
            final Timer timer = new Timer(WAIT_FOR_RECEIVER_TIMEOUT).start();
            final boolean useCrc16 = waitReceiverRequest(timer);
            // 接收方发送 'C' 时使用 CRC16，否则使用 CRC8
            final ru.sir.ymodem.CRC crc = useCrc16 ? new ru.sir.ymodem.CRC16() : new ru.sir.ymodem.CRC8();

            // 开始传输数据
            final byte[] buffer = sendLongData ? new byte[1024] : new byte[128];
            int blockNumber = 1;
            sendDataBlocks(in, blockNumber, crc, buffer);
            // 传输完成后，发送方应该发送一个EOT字符，以通知接收方
            sendEOT();
        }
    }

    // 逐块读取并发送文件内容
    protected void sendDataBlocks(final DataInputStream in, int blockNumber, final ru.sir.ymodem.CRC crc,
                                final byte[] buffer) throws IOException {
        int bytesRead = 0;
        // read may fill less than the buffer, for example on the last chunk. The count it returns
        // goes to sendBlock, which pads from that position.
        while ((bytesRead = in.read(buffer)) != -1) {
            // sendBlock returns only after an ACK, so the next chunk is not read until the
            // receiver has accepted this one. CAN or too many errors end the loop with an
            // IOException.
            sendBlock(blockNumber, buffer, bytesRead, crc);
            blockNumber++;
        }
    }

    // 发送 EOT，最多尝试 10 次
    protected void sendEOT() throws IOException {
        // One timer is restarted on each try, giving each EOT its own 1 s window. A byte other
        // than ACK or CAN just leads to another EOT. After 10 tries without ACK the method returns
        // without throwing.
        final Timer timer = new Timer(BLOCK_TIMEOUT);
        for (int errors = 0; errors < 10; errors++) {
            sendByte(EOT);
            try {
                final byte character = readByte(timer.start());
                Log.e("FYL", "character ============:  " + character);
                if (character == ACK) {
                    // The EOT acknowledgement also counts as a sent block in the progress count.
                    sentBlockCount++;
                    Log.e("FYL", "sendEOT percentage:  " + sentBlockCount);
                    updatePercent(sentBlockCount);
                    return;
                } else if (character == CAN) {
                    throw new IOException("Transmission terminated");
                }
            } catch (final TimeoutException e) {
                // 超时后重发 EOT
            }
        }
    }


    // 发送一个数据块，数据部分固定按 1024 字节发送
    protected void sendBlock(final int blockNumber, final byte[] blockData, final int length, final ru.sir.ymodem.CRC crc)
            throws IOException {
        final Timer timer = new Timer(SEND_BLOCK_TIMEOUT);
        byte[] buffer = {0};
        if (length < blockData.length) {
            // 如果当前的数据块的长度小于最大的数据长度，则在数据末尾写入CPMEOF
            blockData[length] = CPMEOF; // ASCII: 26。//Ctrl-Z:用来填补不足长度
        }
        // The timer restarts on each attempt, so every resend gets a new 10 s reply window. Each
        // NAK or timeout uses one of the MAXERRORS attempts.
        for (int errors = 0; errors < MAXERRORS; errors++) {
            timer.start();
            // Frame layout: 1 header value, 2 block-number values, 1024 data values and up to 2
            // CRC bytes, 1029 in all. With CRC8 the last slot stays 0.
            short[] temp = new short[1029];//最大数组
            // Both branches send STX, so the frame always carries 1024 data bytes whatever the
            // buffer size.
            if (blockData.length == 1024) {
                buffer = blockData;
                temp[0] = STX; // Sends STX if using 1k blocks
            } else {
                // The 128-byte block is zero-padded into a copy, and blockData is left unchanged.
                // The CRC below is worked out over this 1024-byte copy, the same bytes that go
                // into the frame.
                if (blockData.length == 128) {
                    // 128 字节的块补齐到 1024 字节
                    buffer = Arrays.copyOf(blockData, 1024);
                }
                temp[0] = STX;
            }
            // 数据包格式：STX + 块号 + 块号反码 + 1024 个数据字节 + CRC
            temp[1] = (short) blockNumber;// 包块号(即帧号)(低字节)
            temp[2] = (short) ~blockNumber;// 包块号(即帧号)的反码(即帧号反码)
            for (int i = 0; i < 1024; i++) {
                if (buffer.length > i) {
                    // 复制数据内容
                    temp[3 + i] = buffer[i];
                } else {
                    // 不足部分补 0
                    temp[3 + i] = 0;
                }
            }
            final byte crcBuffer[] = writeCRC(buffer, crc);
            for (int i = 0; i < crcBuffer.length; i++) {
                // 填充CRC校验信息
                temp[3 + 1024 + i] = crcBuffer[i];
            }

            Msg_iap_data msg_iap_data = new Msg_iap_data();
            msg_iap_data.data = temp;

            Log.e("FYL", "接收数据到发送：  " + (System.currentTimeMillis() - receiveTime) + "    数据：" + temp[0] + "|" + temp[1] + "|" + temp[2] + "|" + temp.length);
            // The packed packet is kept in a field; only its encoded bytes are used here.
            packet = msg_iap_data.pack(mReceiveAddress);

            byte[] datas = packet.encodePacket();

            // 按每帧 126 字节分段写入串口
            int index = 0;
            // Slices of 126 bytes with a 50 ms pause after each full slice; the last slice is
            // written with no pause. Example: 2100 encoded bytes make 16 full slices (2016 bytes,
            // 800 ms of pauses) and then 84 bytes. At exactly 252 bytes the second 126 is written
            // as the last slice.
            while (index < datas.length) {
                if (index + 126 < datas.length) {
                    byte[] frame = new byte[126];
                    System.arraycopy(datas, index, frame, 0, frame.length);
                    mDriver.write(frame, SEND_BLOCK_TIMEOUT);
                    threadSleep(50);
                    index += 126;
                } else {
                    byte[] frame = new byte[datas.length - index];
                    System.arraycopy(datas, index, frame, 0, frame.length);
                    mDriver.write(frame, SEND_BLOCK_TIMEOUT);
                    index = datas.length;
                }
            }

            Log.i("FYL", "blockNumber: "+blockNumber);

            sendTime = System.currentTimeMillis();
            Log.w("FYL", "发送消息时间点: " + millisecondsToTime(sendTime) + "时间戳： " + sendTime);

            // Bytes other than ACK, CAN and NAK are ignored, and the wait goes on against the same
            // deadline. NAK or a timeout leaves this loop to resend the block.
            while (true) {
                try {
                    // 读取接收方的响应值
                    final byte character = readByte(timer);
                    Log.i("FYL", "character:===============  " + character);
                    if (character == ACK) {
                        sentBlockCount++;
                        Log.i("FYL", "sendBlock percentage:  " + sentBlockCount);
                        updatePercent(sentBlockCount);
                        return;
                    } else if (character == CAN) {
                        throw new IOException("Transmission terminated");
                    } else if (character == NAK) {
                        // 重发当前数据块
                        break;
                    }
                } catch (final TimeoutException e) {
                    // 超时则重发当前数据块
                    break;
                }
            }
        }
        // Reached only after MAXERRORS attempts have ended in NAK or timeout.
        throw new IOException("Too many errors caught, abandoning transfer");
    }

    /**
     * A new formatter is built on each call. It uses the default time zone and shows only hours,
     * minutes and seconds.
     */
    public static String millisecondsToTime(long ms) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        return sdf.format(new Date(ms));
    }


    // 计算数据块的 CRC，高位在前
    private byte[] writeCRC(final byte[] buffer, final ru.sir.ymodem.CRC crc) throws IOException {
        // Puts the CRC high byte first. A CRC16 value of 0x1234 gives {0x12, 0x34}: i = 0 writes
        // 0x34 to the last slot, and i = 1 writes 0x12 to the first.
        final byte[] crcBuffer = new byte[crc.getCRCLength()];

        long src = crc.calcCRC(buffer);
        int shift = 0;
        for (int i = 0; i < crc.getCRCLength(); i++, shift += 8) {
            crcBuffer[crc.getCRCLength() - i - 1] = (byte) ((src >> shift) & 0xff);
        }
        Log.i("FYL", "--------block.lent== " + buffer.length);
        Log.i("FYL", "--------crcBytes.length== " + crcBuffer.length);
        for (int i = 0; i < crcBuffer.length; i++) {
            Log.i("FYL", "--------crcBytes.  "+i+" = " + crcBuffer[i]);
        }
        return crcBuffer;
    }


    /**
     * Receiver loop: blockStartResponse is the header byte that has already been read, and the
     * loop runs until it is EOT. expectedBlock records whether the last block was accepted, so
     * readNextBlockStart can repeat the right answer.
     */
    protected void processDataBlocks(final ru.sir.ymodem.CRC crc, int blockNumber, int blockStartResponse,
                                     final DataOutputStream dataReceived) throws IOException {
        boolean expectedBlock = false;
        while (blockStartResponse != EOT) {
            // SOH means a 128-byte block; STX, or any other non-EOT byte, is read as 1024 bytes.
            final boolean isShortBlock = (blockStartResponse == SOH);
            try {
                final byte[] buffer = readBlock(blockNumber, isShortBlock, crc);
                dataReceived.write(buffer);
                blockNumber++;
                expectedBlock = true;
                sendByte(ACK);
            } catch (final TimeoutException | InvalidBlockException e) {
                sendByte(NAK);//回复nak，重新发送一次
                expectedBlock = false;
            } catch (final RepeatedBlockException e) {
                // 重复的数据块，直接确认
                sendByte(ACK);
            } catch (final SynchronizationLostException e) {
                // Need to stop the connection and send error response code
                interruptTransmission();
                throw new IOException("Fatal transmission error", e);
            }
            // receive next control byte
            blockStartResponse = readNextBlockStart(expectedBlock);
        }
        // Acknowledge transmission end
        sendByte(ACK);
    }


    // 控制字符填入数据的前 4 个位置，打包后发送
    protected void sendByte(final byte character) throws IOException {
        // Control bytes use the same 1029-value frame as data blocks: slots 0 to 3 hold the
        // character and the rest are zeros.
        short[] temp = new short[1029];

        temp[0] = character;
        temp[1] = character;

        for (int i = 0; i < temp.length; i++) {
            if (i < 4) {
                temp[i] = character;
            } else {
                temp[i] = 0;
            }
        }
        Msg_iap_data msg_iap_data = new Msg_iap_data();
        msg_iap_data.data = temp;
        byte[] datas = msg_iap_data.pack(mReceiveAddress).encodePacket();

        mDriver.write(datas, SEND_BLOCK_TIMEOUT);
    }


    /**
     * Sends 'C' or NAK, then waits up to 3 s for SOH or STX and skips other bytes. It does this
     * for up to 2000 windows, about 100 minutes, then sends CAN twice and throws an unchecked
     * exception.
     */
    protected int requestTransmissionStart(final boolean useCrc16) throws IOException {

        final int expect = useCrc16 ? ST_C : NAK;
        final Timer timer = new Timer(REQUEST_TIMEOUT);
        // 尝试发送2000次
        for (int errors = 0; errors < MAXERRORS; errors++) {
            // 发送请求信息
            sendByte((byte) expect);
            timer.start();
            try {
                while (true) {
                    final byte character = readByte(timer);
                    if (character == SOH || character == STX) {
                        // SOH：128字节；STX：1024字节
                        return character;
                    }
                }
            } catch (final TimeoutException e) {
                // 如果超时，继续执行for循环
            }

        }
        interruptTransmission();
        throw new RuntimeException("Timeout, no data received from transmitter");
    }

    // 如果重试次数达到MAXERRORS后，中断传输
    protected int readNextBlockStart(final boolean expectedBlock) throws IOException {
        // On success it returns straight from the inner loop. The sendByte below runs only after a
        // timeout and repeats ACK or NAK for the last block, so the sender can resend. The limit
        // is 2000 timeouts of 1 s.
        final Timer timer = new Timer(BLOCK_TIMEOUT);
        int errors = 0;
        while (true) {
            timer.start();
            try {
                while (true) {
                    final byte character = readByte(timer);
                    if (character == SOH || character == STX || character == EOT) {
                        return character;
                    }
                }
            } catch (final TimeoutException e) {
                errors++;
                if (errors >= MAXERRORS) {
                    interruptTransmission();
                    throw new RuntimeException("Timeout, no data received from transmitter");
                }
            }
            sendByte(expectedBlock ? ACK : NAK);
        }
    }

    /**
     * Sets the 10 ms poll interval of readByte. On interrupt it cancels the transfer and throws;
     * an IOException from sending CAN is dropped so the interrupt is what reaches the caller.
     */
    private void shortSleep() {
        try {
            Thread.sleep(10);
        } catch (final InterruptedException e) {
            try {
                interruptTransmission();
            } catch (final IOException e2) {
                // do nothing, exiting.
            }
            throw new RuntimeException("Transmission was interrupted", e);
        }
    }

    /**
     * Same interrupt handling as shortSleep, with a chosen delay; used for the 50 ms pause between
     * slices.
     */
    private void threadSleep(long time) {
        try {
            Thread.sleep(time);
        } catch (final InterruptedException e) {
            try {
                interruptTransmission();
            } catch (final IOException e2) {
                // do nothing, exiting.
            }
            throw new RuntimeException("Transmission was interrupted", e);
        }
    }


    // 如果发生某些错误使得当前的状态无法继续执行传送，则发送CAN（0x18）字符，中断当前传输
    protected void interruptTransmission() throws IOException {
        // CAN is sent twice, since a single CAN is not treated as a cancel.
        sendByte(CAN);
        sendByte(CAN);
    }


    protected byte[] readBlock(final int blockNumber, final boolean isShortBlock,
                               final ru.sir.ymodem.CRC crc) throws IOException, TimeoutException,
            RepeatedBlockException, SynchronizationLostException, InvalidBlockException {
        // Started once and never restarted by readByte, so the block number, the complement, all
        // data bytes and the CRC must arrive within 1 s in total.
        final Timer timer = new Timer(BLOCK_TIMEOUT).start();
        final byte[] block = isShortBlock ? shortBlockBuffer : longBlockBuffer;

        final byte receivedNumber = readByte(timer);
        // The previous number means the block is a repeat of one already accepted. Any other
        // mismatch is treated as lost synchronisation. Block numbers travel as one byte, so they
        // are compared as bytes: block 128 arrives as -128.
        if (receivedNumber == (byte) (blockNumber - 1)) {// 重复收到上一个数据块
            throw new RepeatedBlockException();
        }
        if ((receivedNumber != (byte) blockNumber)) {//与当前包号不一样
            throw new SynchronizationLostException();
        }
        final byte receivedComplement = readByte(timer);
        // The complement is compared as a byte. For block 5, ~5 is -6, which is 0xFA as a byte.
        if ((receivedComplement != (byte) ~blockNumber)) {// 数据包块号反码
            throw new InvalidBlockException();
        }
        // 读取当前块的数据byte
        for (int i = 0; i < block.length; i++) {
            block[i] = readByte(timer);
        }
        // 读取并核对块后的 CRC，不符时按无效块处理（回复 NAK）
        if (readCRC(crc, timer) != crc.calcCRC(block)) {
            throw new InvalidBlockException();
        }
        return block;
    }

    // 等待 setMsg_iap_ack 传入应答消息，超时则抛出 TimeoutException
    private byte readByte(final Timer timer) throws IOException, TimeoutException {
        if (mParser == null) {
            mParser = new Parser();
        }
        byte character;

        // Opens the gate that the setters check; until this is set, incoming messages are dropped.
        mIsStartReceive = true;
        while (true) {
            if (mMsg_iap_ack == null) {

                if (mMsg_attitude != null) {
                    // Works because updatePercent clamps to exactly 100. Before that point an
                    // attitude message is simply discarded.
                    if (isFirstGetSuccess && mPercent == 100) {
                        if (mOnUpdatePercentListener != null) {
                            mOnUpdatePercentListener.updateSuccess();
                            isFirstGetSuccess = false;
                        }
                    }
                    mMsg_attitude = null;
                    // Reopens the slot, because an attitude message had taken the one space that
                    // an acknowledgement needs.
                    mIsReceiveSuccuss = false;
                } else {
                    Log.e("FYL", "还没获取到数据");
                }

                if (timer.isExpired()) {
                    mIsStartReceive = false;
                    mIsReceiveSuccuss = false;
                    throw new TimeoutException();
                } else {
                    shortSleep();
                }

            } else {
                Log.e("FYL", "Msg_iap_ack:  " + (byte) mMsg_iap_ack.ack);

                Log.i("FYL", "收到飞控需要的时间:  " + millisecondsToTime(System.currentTimeMillis() - sendTime) + "时间戳：" + (System.currentTimeMillis() - sendTime));
                // The cast keeps only the low 8 bits of the ack value, and these are compared with
                // the control bytes.
                character = (byte) mMsg_iap_ack.ack;

                mMsg_iap_ack = null;
                // Both flags are cleared, so replies that arrive before the next readByte call are
                // dropped.
                mIsStartReceive = false;
                mIsReceiveSuccuss = false;

                break;
            }

        }
        return character;


    }


    public void setOnUpdatePercentListener(Modem.OnUpdatePercentListener onUpdatePercentListener) {
        mOnUpdatePercentListener = onUpdatePercentListener;
    }

    private void updatePercent(int sentBlockCount) {

        // sentBlockCount also counts block 0 and the EOT ACK, hence the clamp. For a 300-byte
        // file, count is 3: the header ACK gives 33.3, block 1 gives 66.7 and block 2 gives 100.
        // Later ACKs would give 133, which is clamped to 100. If count is 0 the result is
        // Infinity, which is also clamped.
        mPercent = sentBlockCount * 100.0 / count;

        Log.i("FYL", "percent 开始前。。。。。。: " + mPercent);
        if (mPercent >= 100) {
            mPercent = 100;
        }

        Log.i("FYL", "count: " + count);

        if (mOnUpdatePercentListener != null) {
            mOnUpdatePercentListener.updatePercent(mPercent);
            Log.i("FYL", "percent: " + mPercent);
        }
    }

    public void setMsg_iap_ack(Msg_iap_ack msg_iap_ack) {
        Log.e("js", "设置 msg_iap_ack" + mIsStartReceive + "  " + mIsReceiveSuccuss);
        // Accepts at most one message per waiting read, and null is ignored. An attitude message
        // held in the slot blocks acknowledgements until readByte clears it, up to 10 ms later.
        if (mIsStartReceive && !mIsReceiveSuccuss&& msg_iap_ack != null) {
            mMsg_iap_ack = msg_iap_ack;
            Log.e("js", "设置 msg_iap_ack:成功");
            mIsReceiveSuccuss = true;
        }

    }


    // 读取块后的 CRC，高位在前（与 writeCRC 相同）
    private long readCRC(final ru.sir.ymodem.CRC crc, final Timer timer) throws IOException, TimeoutException {
        long crcValue = 0;
        for (int i = 0; i < crc.getCRCLength(); i++) {
            // Builds the value high byte first, to match writeCRC: 0x12 then 0x34 gives 0x1234.
            // The mask stops a negative byte from setting the high bits.
            crcValue = (crcValue << 8) | (readByte(timer) & 0xff);
        }
        return crcValue;
    }


    /**
     * Uses the same gate as setMsg_iap_ack and shares its one-message slot.
     */
    public void setMsg_attitude(Msg_attitude msg_attitude) {
        if (mIsStartReceive && !mIsReceiveSuccuss && msg_attitude != null) {
            mMsg_attitude = msg_attitude;
            mIsReceiveSuccuss = true;
        }
    }

    /**
     * Thrown by readBlock when the previous block number arrives; the receiver answers ACK without
     * storing the data.
     */
    class RepeatedBlockException extends Exception {
    }

    /**
     * Thrown for any other unexpected block number; the receiver cancels the transfer.
     */
    class SynchronizationLostException extends Exception {
    }

    /**
     * Thrown for a bad complement or CRC; the receiver answers NAK so the block is sent again.
     */
    class InvalidBlockException extends Exception {
    }
}
