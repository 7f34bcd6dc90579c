// Stand-in for ru.sir.ymodem.CRC16 of the YMODEM library (not served): CRC-16/XMODEM (poly 0x1021, init 0).
package ru.sir.ymodem;

public class CRC16 implements CRC {

    @Override
    public int getCRCLength() {
        return 2;
    }

    @Override
    public long calcCRC(byte[] block) {
        int crc = 0;
        for (byte b : block) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xFFFF;
    }
}
