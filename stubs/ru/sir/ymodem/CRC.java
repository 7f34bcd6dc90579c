// Stand-in for ru.sir.ymodem.CRC of the YMODEM library (not served): only what lib_netty/ymodem calls.
package ru.sir.ymodem;

public interface CRC {

    /** Number of check bytes after a block. */
    int getCRCLength();

    long calcCRC(byte[] block);
}
