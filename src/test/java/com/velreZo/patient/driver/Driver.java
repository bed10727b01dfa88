package com.velreZo.patient.driver;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Runs a script of steps against the app (the README says how), one step a line:
 * launch | open CLASS [key=value ...] | route PATH [key=value ...] | tap ID [N] (the Nth of that id) | tapText TEXT |
 * type ID TEXT | scroll ID (a list, to its end) | back | settle | wait SECONDS | await SCREEN [SECONDS] | shot FILE |
 * patch BPM (the ECG patch stand-in switched on, at that heart rate) | place CITY LATITUDE LONGITUDE (where the phone
 * is) | allow (the permissions the screen asks for) | pick FILE (the picture a picker hands back) | say WORDS (to the
 * speech recogniser) | cuff SYSTOLIC DIASTOLIC PULSE (the blood-pressure cuff stand-in switched on, measuring that) |
 * code ID MOBILE (types the last SMS code the backend sent to that number) | fill HINT TEXT (types into the field
 * that shows that hint) | paid ORDERNUM (that booking or consultation paid, in the backend's store). After each step
 * it prints the screen (ScreenDriver.describe) and a toast it showed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// a tall screen, so that lists show their rows without scrolling
@Config(qualifiers = "h1600dp")
public class Driver {

    @BeforeClass
    public static void startBackend() {
        ScreenDriver.backend();
    }

    @Test
    public void run() throws Exception {
        ScreenDriver screen = new ScreenDriver();
        int toasts = 0;
        for (String line : Files.readAllLines(new File(System.getProperty("driver.script")).toPath(), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] words = line.split("\\s+", 3);
            System.out.println("> " + line);
            switch (words[0]) {
                case "launch":
                    screen.launch();
                    break;
                case "open":
                    screen.open(words[1], extras(words));
                    break;
                case "route":
                    screen.route(words[1], extras(words));
                    break;
                case "tap":
                    screen.tap(words[1], words.length > 2 ? Integer.parseInt(words[2]) : 1);
                    break;
                case "scroll":
                    screen.scroll(words[1]);
                    break;
                case "tapText":
                    screen.tapText(words.length > 2 ? words[1] + " " + words[2] : words[1]);
                    break;
                case "fill":
                    screen.fill(words[1], words.length > 2 ? words[2] : "");
                    break;
                case "type":
                    screen.type(words[1], words.length > 2 ? words[2] : "");
                    break;
                case "back":
                    screen.back();
                    break;
                case "settle":
                    screen.settle();
                    break;
                case "wait":
                    screen.stay(Integer.parseInt(words[1]));
                    break;
                case "await":
                    screen.await(words[1], words.length > 2 ? Integer.parseInt(words[2]) : 60);
                    break;
                case "patch":
                    new EcgPatch(Integer.parseInt(words[1])).on();
                    break;
                case "cuff":
                    String[] reading = words[2].split("\\s+");
                    new BloodPressureCuff(Integer.parseInt(words[1]), Integer.parseInt(reading[0]), Integer.parseInt(reading[1])).on();
                    break;
                case "paid":
                    ScreenDriver.paid(words[1]);
                    break;
                case "code":
                    screen.type(words[1], ScreenDriver.smsCode(words[2]));
                    break;
                case "place":
                    screen.place(words[1], words[2].split("\\s+")[0], words[2].split("\\s+")[1]);
                    break;
                case "say":
                    screen.say(words.length > 2 ? words[1] + " " + words[2] : words[1]);
                    break;
                case "allow":
                    screen.allow();
                    break;
                case "pick":
                    screen.pick(new File(words[1]));
                    break;
                case "shot":
                    screen.shot(new File(words[1]));
                    break;
                default:
                    throw new IllegalArgumentException("unknown step: " + line);
            }
            System.out.print(screen.current() == null ? "(no screen)\n" : screen.describe());
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("  toast: " + ScreenDriver.toast());
            }
        }
    }

    private static Map<String, String> extras(String[] words) {
        Map<String, String> extras = new LinkedHashMap<>();
        if (words.length > 2) {
            for (String pair : words[2].split("\\s+")) {
                int eq = pair.indexOf('=');
                extras.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return extras;
    }
}
