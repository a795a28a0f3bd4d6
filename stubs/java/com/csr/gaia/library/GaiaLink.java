/*
 * STAND-IN, not the real library. This class stands in for the printer's Bluetooth SPP link
 * library, which cannot be had. It holds only the members the app calls, and behind them it acts
 * as one plain label printer on the other end of the link, so that the app's own code can run
 * (for example under Robolectric) without a printer.
 *
 * The printer it plays:
 * - connect(device) reports CONNECTED to the receive handler (posted to the main thread, as a
 *   link does once its socket is open); connect(null) reports ERROR. disconnect() reports DISCONNECTED when linked.
 * - Everything sent while linked is kept (getReceived()) and logged under the tag "GaiaLinkStandIn":
 *   text command lines as they are, the raw bitmap after a "CG w h x y " header summarised by its
 *   length (w * h bytes, skipped without being read as commands). Data may come in any chunks.
 * - "AUTOP" is answered with DATA "AUTOP <height> <gap>\r\n" in dots for the loaded label, taken
 *   from the system properties btprinter.printer.label.height (default 240 = 30 mm) and
 *   btprinter.printer.label.gap (default 16 = 2 mm), read when the command arrives.
 * - "PRINT" (the end of a job) is answered with DATA "OK\r\n".
 * - msg.what is the ordinal of a GaiaLink.Message; the obj of a DATA message is a byte[].
 */
package com.csr.gaia.library;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class GaiaLink {
    private static final String TAG = "GaiaLinkStandIn";

    public enum Message {
        CONNECTED, DISCONNECTED, ERROR, DATA, UNHANDLED;

        /**
         * Maps a msg.what back to the constant the link sent; an unknown value gives UNHANDLED.
         */
        public static Message valueOf(int what) {
            if (what < 0 || what >= values().length) {
                return UNHANDLED;
            }
            return values()[what];
        }
    }

    private static GaiaLink mInstance;

    private Handler receiveHandler;
    private boolean connected = false;
    /** Every byte received since the last connect. */
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    /** The command line being read. */
    private final ByteArrayOutputStream line = new ByteArrayOutputStream();
    /** Bytes of a CG bitmap still to come. */
    private int bitmapLeft = 0;

    public static synchronized GaiaLink getInstance() {
        if (mInstance == null) {
            mInstance = new GaiaLink();
        }
        return mInstance;
    }

    public synchronized void setReceiveHandler(Handler handler) {
        receiveHandler = handler;
    }

    public synchronized void connect(BluetoothDevice device) {
        if (device == null) {
            Log.i(TAG, "connect: no device");
            send(Message.ERROR, null);
            return;
        }
        connected = true;
        received.reset();
        line.reset();
        bitmapLeft = 0;
        Log.i(TAG, "connect " + device.getAddress());
        send(Message.CONNECTED, null);
    }

    public synchronized void disconnect() {
        if (!connected) {
            return;
        }
        connected = false;
        Log.i(TAG, "disconnect");
        send(Message.DISCONNECTED, null);
    }

    public synchronized void sendData(byte[] data) {
        if (!connected || data == null) {
            Log.i(TAG, "not connected, " + (data == null ? 0 : data.length) + " bytes dropped");
            return;
        }
        received.write(data, 0, data.length);
        for (byte b : data) {
            read(b);
        }
    }

    /**
     * The bytes received since the last connect, for a test or run to read the job it sent.
     */
    public synchronized byte[] getReceived() {
        return received.toByteArray();
    }

    private void read(byte b) {
        if (bitmapLeft > 0) {
            bitmapLeft--;
            return;
        }
        if (b == '\n') {
            String text = new String(line.toByteArray(), StandardCharsets.UTF_8);
            line.reset();
            if (text.endsWith("\r")) {
                text = text.substring(0, text.length() - 1);
            }
            command(text);
            return;
        }
        line.write(b);
        // "CG <bytes per row> <rows> <x> <y> " is followed by rows * bytes per row raw bytes.
        if (b == ' ' && line.size() > 3 && line.size() < 64) {
            String head = new String(line.toByteArray(), StandardCharsets.UTF_8).trim();
            String[] parts = head.split(" ");
            if (parts.length == 5 && parts[0].equals("CG")) {
                try {
                    for (int i = 1; i < 5; i++) {
                        Integer.parseInt(parts[i]);
                    }
                    bitmapLeft = Integer.parseInt(parts[1]) * Integer.parseInt(parts[2]);
                    line.reset();
                    Log.i(TAG, "received: " + head + " <bitmap " + bitmapLeft + " bytes>");
                } catch (NumberFormatException e) {
                    // not a bitmap header; read on as text
                }
            }
        }
    }

    private void command(String text) {
        if (text.isEmpty()) {
            return;
        }
        if (text.length() > 120) {
            Log.i(TAG, "received: " + text.substring(0, 60) + "... <" + text.length() + " chars>");
        } else {
            Log.i(TAG, "received: " + text);
        }
        if (text.trim().equals("AUTOP")) {
            int height = Integer.getInteger("btprinter.printer.label.height", 240);
            int gap = Integer.getInteger("btprinter.printer.label.gap", 16);
            reply("AUTOP " + height + " " + gap + "\r\n");
        } else if (text.trim().equals("PRINT")) {
            reply("OK\r\n");
        }
    }

    private void reply(String text) {
        Log.i(TAG, "reply: " + text.trim());
        send(Message.DATA, text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Like a link's reader thread, the report reaches the handler that is set when it arrives,
     * not the one that was set when the command was given.
     */
    private void send(final Message message, final Object obj) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Handler handler;
                synchronized (GaiaLink.this) {
                    handler = receiveHandler;
                }
                if (handler == null) {
                    Log.i(TAG, "no receive handler, " + message + " dropped");
                    return;
                }
                handler.obtainMessage(message.ordinal(), obj).sendToTarget();
            }
        });
    }
}
