package rogo.iot.module.utils;

public class ByteUtil {

    /**
     * Two upper-case hex digits per byte, with no separator.
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // %02X prints a negative byte as unsigned, so -1 gives FF.
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }
}
