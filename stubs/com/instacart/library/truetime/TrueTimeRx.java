// Stand-in for TrueTime's Rx API (TrueTimeRx; published only outside the registries reached here).
// initializeRx asks the given host for the time with one SNTP query (RFC 4330) and emits it;
// with no network it fails, which the caller only prints. A success sets TrueTime.now()'s offset.
package com.instacart.library.truetime;

import io.reactivex.Single;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.Date;

public class TrueTimeRx extends TrueTime {
    private static final TrueTimeRx INSTANCE = new TrueTimeRx();
    /** Seconds from 1900 (NTP's epoch) to 1970. */
    private static final long NTP_TO_UNIX_SECONDS = 2208988800L;
    private static final int TIMEOUT_MS = 5000;

    public static TrueTimeRx build() {
        return INSTANCE;
    }

    public Single<Date> initializeRx(String ntpHost) {
        return Single.fromCallable(() -> requestTime(ntpHost))
                .doOnSuccess(date -> offsetMs = date.getTime() - System.currentTimeMillis());
    }

    static Date requestTime(String host) throws Exception {
        byte[] request = new byte[48];
        request[0] = 0x1b; // LI 0, version 3, mode 3 (client)
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(TIMEOUT_MS);
            socket.send(new DatagramPacket(request, request.length, InetAddress.getByName(host), 123));
            byte[] response = new byte[48];
            socket.receive(new DatagramPacket(response, response.length));
            ByteBuffer buffer = ByteBuffer.wrap(response);
            long seconds = buffer.getInt(40) & 0xffffffffL;   // transmit timestamp
            long fraction = buffer.getInt(44) & 0xffffffffL;
            return new Date((seconds - NTP_TO_UNIX_SECONDS) * 1000L + (fraction * 1000L >>> 32));
        }
    }
}
