package soldavex;

import rogo.iot.module.rogoplatformmultios.CommonLogString;

/**
 * The default logger: prints each line to standard output.
 */
public class CommonLogR extends CommonLogString {

    public CommonLogR() {
        // println adds the line break that CommonLogString leaves off.
        super(System.out::println);
    }
}
