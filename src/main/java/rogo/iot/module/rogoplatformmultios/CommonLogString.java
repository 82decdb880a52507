/*
 * Implements both ILogR levels by building one string and passing it to the callback given at
 * construction. Lines are built and handed on at once, with no buffering. Once set through
 * ILogR.setInstance, it is what the static D and E reach.
 */
package rogo.iot.module.rogoplatformmultios;

import rogo.iot.module.platform.ILogR;

/**
 * Builds each log line as "level/tag: msg msg ..." and hands it to the callback.
 */
public class CommonLogString extends ILogR {

    private final CommonLogStringCallback callback;

    public CommonLogString(CommonLogStringCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void d(String tag, Object... msgs) {
        callback.onLog(line("D", tag, msgs));
    }

    @Override
    protected void e(String tag, Object... msgs) {
        callback.onLog(line("E", tag, msgs));
    }

    /**
     * Each message is appended after one space with String.valueOf semantics, so a null message
     * prints "null". Example: "D", "Tag", {"hello", 5} gives "D/Tag: hello 5", and no messages
     * give "D/Tag:".
     */
    private String line(String level, String tag, Object... msgs) {
        StringBuilder sb = new StringBuilder(level).append('/').append(tag).append(':');
        for (Object msg : msgs) {
            sb.append(' ').append(msg);
        }
        return sb.toString();
    }
}
