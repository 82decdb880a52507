/*
 * Declares running a Runnable now or after a wait, and cancelling pending ones.
 */
package rogo.iot.module.platform;

public interface IoTRunnableHandler {
    void removeCallbacks(Runnable run);

    boolean post(Runnable run);

    void postDelayed(Runnable run, long timeWait);

    void removeCallbacksAndMessages(Runnable run);
}
