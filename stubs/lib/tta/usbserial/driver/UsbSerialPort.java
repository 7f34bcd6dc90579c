// Stand-in for lib.tta.usbserial.driver.UsbSerialPort, a USB serial port driver (a device, not served):
// only the write that lib_netty/ymodem calls. An example or test implements it.
package lib.tta.usbserial.driver;

import java.io.IOException;

public interface UsbSerialPort {

    /** Writes the bytes to the port; returns the number written. */
    int write(byte[] src, int timeoutMillis) throws IOException;
}
