package com.pelsarix.hsjg.xlcw;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command: runs the app in Robolectric from its launcher activity with the backend
 * stand-in, then reads commands from standard input: a strategy method with its argument
 * ("_init", "_login", "_pay {...}"), "tap <label>" for a dialog button, or "quit".
 */
@RunWith(RobolectricTestRunner.class)
public class AppConsole {

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(AppConsole.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        AppDriver app = new AppDriver();
        app.echo = true;
        app.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while (!app.ended && (line = in.readLine()) != null && !line.trim().equals("quit")) {
            if (line.trim().isEmpty()) continue;
            try {
                if (line.startsWith("tap ")) {
                    app.tap(line.substring(4).trim());
                } else {
                    Object result = app.call(line);
                    if (result != null) System.out.println("-> " + result);
                }
            } catch (InvocationTargetException e) {
                System.out.println("! " + e.getCause());
            } catch (Exception e) {
                System.out.println("! " + e);
            }
        }
    }
}
