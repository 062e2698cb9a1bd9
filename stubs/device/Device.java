/*
 * The phone stand-in: boots the app in Robolectric from the manifest's launcher activity and takes
 * commands on standard input, one a line, printing what happened:
 *   dump | tap <id-name|text> | longtap <id-name|text> | type <id-name> <text> | item <list-id> <pos>
 *   back | wait <ms> | shot <file.png> | launch (tap the app's icon again) | quit
 *   press <id-name> [ms] (finger down, up after ms) | camera <file> (the camera's next picture or
 *   video) | gallery <folder> (its pictures and videos join the phone's gallery)
 *   pull <list-id> [up] (drag a list down to refresh it, or up to load more)
 * Start (see README): mvn -q exec:java -Dexec.mainClass=device.Device [-Dexec.args="http://127.0.0.1:8080"]
 * The argument is the backend's base URL (the app's "base_url" setting). Each run has its own app
 * data, so two devices are two phones. -Ddevice.log=true prints the app's log on standard error.
 */
package device;

import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Device {
    public static void main(String[] args) {
        // A system property, since the test below runs in Robolectric's own class loader.
        if (args.length > 0) {
            System.setProperty("device.server", args[0]);
        }
        Result result = JUnitCore.runClasses(Device.class);
        result.getFailures().forEach(f -> System.out.println("device failed: " + f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        if (Boolean.getBoolean("device.log")) {
            org.robolectric.shadows.ShadowLog.stream = System.err;
        }
        Driver phone = new Driver();
        String baseUrl = System.getProperty("device.server");
        if (baseUrl != null) {
            PreferenceManager.getDefaultSharedPreferences(phone.app()).edit().putString("base_url", baseUrl).commit();
        }
        phone.launch();
        System.out.print(phone.events());
        System.out.println("ready");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            String[] parts = line.split(" ", 3);
            try {
                switch (parts[0]) {
                    case "dump":
                        System.out.print(phone.dump());
                        break;
                    case "tap":
                        phone.tap(line.substring(4));
                        break;
                    case "longtap":
                        phone.longTap(line.substring(8));
                        break;
                    case "type":
                        phone.type(parts[1], parts.length > 2 ? parts[2] : "");
                        break;
                    case "item":
                        phone.item(parts[1], Integer.parseInt(parts[2]));
                        break;
                    case "launch":
                        phone.launch();
                        break;
                    case "back":
                        phone.back();
                        break;
                    case "wait":
                        phone.waitMs(Long.parseLong(parts[1]));
                        break;
                    case "camera":
                        phone.camera(line.substring(7).trim());
                        break;
                    case "gallery":
                        phone.gallery(line.substring(8).trim());
                        break;
                    case "pull":
                        phone.pull(parts[1], parts.length > 2 && parts[2].equals("up"));
                        break;
                    case "press":
                        phone.press(parts[1], parts.length > 2 ? Long.parseLong(parts[2]) : 50);
                        break;
                    case "shot":
                        phone.shot(parts[1]);
                        break;
                    case "quit":
                        return;
                    default:
                        System.out.println("unknown command: " + parts[0]);
                }
                phone.waitMs(300);
                System.out.print(phone.events());
                System.out.println("ok");
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
        }
    }
}
