// Stand-in for ru.sir.ymodem.CRC8 of the YMODEM library (not served): the 8-bit sum of the block's bytes.
package ru.sir.ymodem;

public class CRC8 implements CRC {

    @Override
    public int getCRCLength() {
        return 1;
    }

    @Override
    public long calcCRC(byte[] block) {
        int sum = 0;
        for (byte b : block) {
            sum += b & 0xFF;
        }
        return sum & 0xFF;
    }
}
