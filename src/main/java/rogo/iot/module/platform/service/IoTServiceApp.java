package rogo.iot.module.platform.service;

/**
 * The caller's app that the platform runs and whose data a reset clears.
 */
public interface IoTServiceApp {
    void run();

    /**
     * Called on resetAppData, after run, per the store test.
     */
    void clearAppData();
}
