/*
 * Serial-port transport built on jSSC. connect opens the named port at 115200 baud, 8 data bits, 1
 * stop bit and no parity, then registers a listener that passes received bytes to the data
 * callback. write sends bytes only while the port is open, and disconnect closes it. All three
 * share the serialPort field, so write and disconnect act on whatever port the last connect
 * created.
 */
package soldavex;

import jssc.SerialPort;
import jssc.SerialPortEventListener;

import rogo.iot.module.platform.ILogR;
import rogo.iot.module.platform.IoTDataInOutHandler;
import rogo.iot.module.platform.callback.SuccessStatus;

public class SerialPortInOutHandler extends IoTDataInOutHandler {


    private final String TAG = "GwInOutAndroidTelinkZbCdc";

    private String portName;
    private int inEndpoint;
    private int outEndpoint;

    private IoTDataInOutHelper helper;
    private IoTDataInOutCallback callback;
    private SerialPort serialPort;

    /**
     * Only receive events are read, so CTS and DSR events are delivered but dropped. While no
     * callback is set, incoming bytes are left unread, and read errors are swallowed.
     */
    private SerialPortEventListener eventListener = event -> {
        if (callback != null)
            if (event.isRXCHAR()) {
                try {
                    callback.onData(serialPort.readBytes());
                } catch (Exception ignored) {
                }
            }
    };

    private int count;

    /**
     * inEndpoint and outEndpoint are only stored here; the port settings in connect are fixed and
     * do not use them.
     */
    public SerialPortInOutHandler(String portName, int inEndpoint, int outEndpoint) {
        this.portName = portName;
        this.inEndpoint = inEndpoint;
        this.outEndpoint = outEndpoint;
    }

    @Override
    public void setDataInOutHelper(IoTDataInOutHelper helper) {
        this.helper = helper;
    }

    @Override
    public void setDataInOutCallback(IoTDataInOutCallback callback) {
        this.callback = callback;
    }

    @Override
    public void connect(SuccessStatus status) {
        // Any failure from open to listener registration closes the port and reports false exactly
        // once; the early return keeps success from also reaching the false path.
        try {
            serialPort = new SerialPort(portName);
            serialPort.openPort();
            serialPort.setParams(SerialPort.BAUDRATE_115200,
                    SerialPort.DATABITS_8,
                    SerialPort.STOPBITS_1,
                    SerialPort.PARITY_NONE); //Set params.
            // The masks are separate bit flags, so adding them combines them.
            int mask = SerialPort.MASK_RXCHAR + SerialPort.MASK_CTS + SerialPort.MASK_DSR;
            serialPort.setEventsMask(mask);//Set mask
            serialPort.addEventListener(eventListener);//Add SerialPortEventListener
            status.onStatus(true);
            return;
        } catch (Exception e) {
            ILogR.E(TAG, "connect", e);
            disconnect(null);
        }
        status.onStatus(false);
    }

    @Override
    public void write(byte[] bytes) {
        // Delegates with a zero delay.
        write(bytes, 0);
    }

    @Override
    public void write(byte[] bytes, long delayMilis) {
        try {
            // A write to a port that is closed or was never opened is dropped without any error.
            if (serialPort != null && serialPort.isOpened()) {
                serialPort.writeBytes(bytes);
            }
        } catch (Exception e) {
            ILogR.E(TAG, "write", e);
        }
    }

    @Override
    public void disconnect(SuccessStatus callback) {
        ILogR.D(TAG, "disconnect");
        // Closing is attempted only on an open port, and close errors are swallowed.
        if (serialPort != null && serialPort.isOpened()) {
            try {
                serialPort.closePort();
            } catch (Exception e) {
            }
        }
        // Reports true even when there was no open port or the close failed; a null status is
        // allowed, which is how connect calls it.
        if (callback != null)
            callback.onStatus(true);
    }
}
