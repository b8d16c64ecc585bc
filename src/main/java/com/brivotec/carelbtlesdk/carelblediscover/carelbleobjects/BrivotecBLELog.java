/*
 * Pairs a log payload with the header that describes it. The payload is kept as boxed Byte values,
 * so elements may be null, and neither field is set at construction.
 */
package com.brivotec.carelbtlesdk.carelblediscover.carelbleobjects;

public class BrivotecBLELog {
    private Byte[] log;
    private BrivotecBLELogHeader header;

    public Byte[] getLog() {
        return log;
    }

    public void setLog(Byte[] log) {
        this.log = log;
    }

    public BrivotecBLELogHeader getHeader() {
        return header;
    }

    public void setHeader(BrivotecBLELogHeader header) {
        this.header = header;
    }
}
