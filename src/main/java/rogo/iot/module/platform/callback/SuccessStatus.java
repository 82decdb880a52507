/*
 * Reports whether an asynchronous step, such as connecting, succeeded.
 */
package rogo.iot.module.platform.callback;

public interface SuccessStatus {
    void onStatus(boolean success);
}
