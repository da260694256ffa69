/*
 * Stands in for the host device: starts the backend and S3 stand-in, points the app's settings at
 * it and runs the app under Robolectric (Device), the README's start command.
 */
package stub.device;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import stub.server.BackendServer;

/** Start [username password]: shows the launcher, logs in when a login is given, prints and saves the screen reached. */
public class Start {
    public static void main(String[] args) throws Exception {
        BackendServer server = new BackendServer(0);
        server.start();
        System.setProperty("smp.base_url", server.baseUrl());
        System.setProperty("smp.s3_endpoint", server.baseUrl());
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        boolean linuxArm = System.getProperty("os.name").equals("Linux") && System.getProperty("os.arch").equals("aarch64");
        if (!linuxArm) System.setProperty("robolectric.graphicsMode", "NATIVE");
        if (args.length >= 2) {
            System.setProperty("device.username", args[0]);
            System.setProperty("device.password", args[1]);
        }
        Result result = new JUnitCore().run(Request.method(Device.class, "run"));
        for (Failure f : result.getFailures()) System.err.println(f.getTrace());
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
