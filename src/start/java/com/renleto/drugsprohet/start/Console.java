package com.renleto.drugsprohet.start;

import com.renleto.drugsprohet.view.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The start: launches the backend replacement and the app's launcher (LoginActivity) in Robolectric,
 * then reads one command a line from standard input and prints the screen after each:
 * tap ID|TEXT, type ID TEXT, back, list ID ROW, show, quit.
 */
public class Console {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Session.class);
        for (Failure f : result.getFailures()) {
            System.out.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Session {
        @Test
        public void run() throws Exception {
            AppHost host = new AppHost();
            host.startBackend();
            host.launch(LoginActivity.class);
            System.out.println(host.screen());
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                System.out.println("> " + line);
                String[] w = line.split("\\s+", 3);
                try {
                    switch (w[0]) {
                        case "tap": host.tap(line.substring(4).trim()); break;
                        case "type": host.type(w[1], w.length > 2 ? w[2] : ""); break;
                        case "back": host.back(); break;
                        case "list": host.list(w[1], Integer.parseInt(w[2])); break;
                        case "show": host.settle(); break;
                        case "quit": host.stopBackend(); return;
                        default: System.out.println("未知命令: " + w[0]); continue;
                    }
                } catch (RuntimeException e) {
                    System.out.println("失败: " + e);
                }
                System.out.println(host.screen());
            }
            host.stopBackend();
        }
    }
}
