package rogo.iot.module.platform;

/**
 * Static log entry points that hand each line on to the logger the platform set; before one is
 * set they do nothing.
 */
public abstract class ILogR {

    private static ILogR instance;

    /**
     * Replaces any logger set before; passing null turns logging off again, since D and E check
     * for null.
     */
    public static void setInstance(ILogR logR) {
        instance = logR;
    }

    public static void D(String tag, Object... msgs) {
        if (instance != null) instance.d(tag, msgs);
    }

    public static void E(String tag, Object... msgs) {
        if (instance != null) instance.e(tag, msgs);
    }

    protected abstract void d(String tag, Object... msgs);

    protected abstract void e(String tag, Object... msgs);
}
