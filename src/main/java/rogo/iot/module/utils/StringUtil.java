/*
 * The int and byte parsers split the text with convertToStringArray first and then parse each
 * item, so they share its null and empty cases.
 */
package rogo.iot.module.utils;

/**
 * Parses the Arrays.toString text, such as "[1, 2]" or "[]", back into an array; "null" gives
 * null.
 */
public class StringUtil {

    public static String[] convertToStringArray(String text) {
        if (text == null || text.equals("null")) return null;
        // Drops the first and last characters without checking they are brackets; text shorter
        // than two characters throws StringIndexOutOfBoundsException.
        String inner = text.substring(1, text.length() - 1);
        if (inner.isEmpty()) return new String[0];
        // Limit -1 keeps trailing empty items, so "[a, ]" gives {"a", ""}; an item that itself
        // contains ", " is split in two.
        return inner.split(", ", -1);
    }

    public static int[] convertToIntArray(String text) {
        String[] items = convertToStringArray(text);
        if (items == null) return null;
        int[] values = new int[items.length];
        for (int i = 0; i < items.length; i++) {
            // An item that is not a number throws NumberFormatException.
            values[i] = Integer.parseInt(items[i]);
        }
        return values;
    }

    public static byte[] convertToByteArray(String text) {
        String[] items = convertToStringArray(text);
        if (items == null) return null;
        byte[] values = new byte[items.length];
        for (int i = 0; i < items.length; i++) {
            // Each item must lie between -128 and 127, as Arrays.toString prints a byte array.
            values[i] = Byte.parseByte(items[i]);
        }
        return values;
    }
}
