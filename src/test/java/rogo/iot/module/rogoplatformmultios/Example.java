package rogo.iot.module.rogoplatformmultios;

import rogo.iot.module.platform.IoTPreferenceUtil;

/**
 * Starts the platform on the folder given (default: the working folder), counts this run in the
 * preference "runs" and prints the count and the ethernet MAC.
 */
public class Example {

    public static void main(String[] args) {
        String folder = args.length > 0 ? args[0] : System.getProperty("user.dir");
        // Normalized to end with one slash, as Platforms.start also does.
        DesktopIoTPlatform.pathApp = folder.endsWith("/") ? folder : folder + "/";
        new DesktopIoTPlatform(platform -> {
            // A null platform means the preference store did not open in that folder.
            if (platform == null) {
                System.out.println("the preference store did not open in " + DesktopIoTPlatform.pathApp);
                return;
            }
            IoTPreferenceUtil pref = platform.facPreferenceUtil("example");
            // A first run reads the default 0, so it prints runs: 1.
            int runs = pref.getInt("runs", 0) + 1;
            pref.setInt("runs", runs);
            System.out.println("runs: " + runs);
            System.out.println("ethernet MAC: " + platform.facNetworkManager().getMacEthenet());
        }, System.out::println);
    }
}
