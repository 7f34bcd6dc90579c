/*
 * Tests the YMODEM upload path in two ways. The first writes a 300-byte file, uploads it with
 * YmodemExample.upload and checks three things: the bytes received on the far end match, the last
 * progress report is exactly 100, and success was signalled. The second feeds UsbModem.readBlock
 * an ack whose value is 128 and expects a TimeoutException.
 */
package com.cn.jalnevel.lib_netty.ymodem;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.cn.jalnevel.lib_netty.common.Msg_iap_ack;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.sir.ymodem.CRC16;
import standin.YmodemExample;

/** J52: UsbYmodem.send uploads a file through the stand-in port to the stand-in flight controller. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UsbYmodemTest {

    @Test
    public void uploadsFileWithProgress() throws Exception {
        byte[] firmware = new byte[300];
        // Each byte is i*7 truncated to a byte, so i=40 gives 280, stored as 24. The content
        // changes along the file, so a shifted or reordered block would fail the array comparison.
        for (int i = 0; i < firmware.length; i++) firmware[i] = (byte) (i * 7);
        File file = File.createTempFile("firmware", ".bin");
        Files.write(file.toPath(), firmware);
        // The anonymous listener can only write to effectively final holders, so the atomics carry
        // its results back to the assertions.
        AtomicReference<Double> percent = new AtomicReference<>(0.0);
        AtomicBoolean success = new AtomicBoolean();

        byte[] received = YmodemExample.upload(file, new Modem.OnUpdatePercentListener() {
            @Override
            public void updatePercent(double p) {
                percent.set(p);
            }

            @Override
            public void updateSuccess() {
                success.set(true);
            }
        });

        assertArrayEquals(firmware, received);
        // The delta is 0, so the last reported value must be exactly 100.0, not merely close to
        // it.
        assertEquals(100.0, percent.get(), 0);
        assertTrue(success.get());
    }

    @Test
    public void receivedBlock128KeepsSync() throws Exception {
        // The lambda answers every call with the full length of the array it is given, so the
        // modem runs without a device.
        UsbModem modem = new UsbModem((src, timeout) -> src.length);
        // The delay lets readBlock start waiting before the ack is delivered.
        new Thread(() -> {
            try {
                Thread.sleep(200); // readBlock is waiting for its first byte
            } catch (InterruptedException ignored) {
            }
            modem.setMsg_iap_ack(new Msg_iap_ack((short) 128));
        }).start();
        try {
            modem.readBlock(128, true, new CRC16()); // 128 arrives as byte -128, then nothing more
            // This line is reached only if readBlock returns normally, which would mean it
            // accepted an incomplete block.
            fail();
        } catch (TimeoutException e) {
            // it waited for the rest of block 128 instead of cancelling for lost sync
        }
    }
}
