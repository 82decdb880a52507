package soldavex;

import rogo.iot.module.platform.IoTContext;

/**
 * The desktop has no app context to carry, so this context holds nothing.
 */
public class CommonIoTContext implements IoTContext {
}
