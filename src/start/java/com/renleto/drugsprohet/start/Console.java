package com.renleto.drugsprohet.start;

import com.renleto.drugsprohet.view.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The start: launches the backend replacement and the app's launcher (LoginActivity) in Robolectric,
 * then reads one command a line from standard input and prints the screen after each:
 * tap ID|TEXT, type ID TEXT, back, list ID ROW, show, start CLASS [key=value ...], hold ID MS, time H:MM, open ID,
 * pref NAME KEY=VALUE, wait MS, quit.
 * (time sets the open time-picker dialog, as a finger would turn its wheels; then tap button1.)
 */
public class Console {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Session.class);
        for (Failure f : result.getFailures()) {
            System.out.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** A tall screen, so that whole lists are laid out and their rows can be tapped. */
    @RunWith(RobolectricTestRunner.class)
    @Config(qualifiers = "h2400dp")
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
                        case "hold": host.hold(w[1], Long.parseLong(w[2])); break;
                        case "time": {
                            String[] t = w[1].split(":");
                            ((android.app.TimePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                                    .updateTime(Integer.parseInt(t[0]), Integer.parseInt(t[1]));
                            host.settle();
                            break;
                        }
                        case "start": start(host, line.substring(5).trim().split("\\s+")); break;
                        case "open": host.open(Integer.parseInt(w[1])); break;
                        case "wait": Thread.sleep(Long.parseLong(w[1])); host.settle(); break;
                        case "pref": {
                            // A stored setting, as a settings screen would write it (true/false as a boolean).
                            String[] kv = w[2].split("=", 2);
                            android.content.SharedPreferences.Editor edit = org.robolectric.RuntimeEnvironment.getApplication()
                                    .getSharedPreferences(w[1], android.content.Context.MODE_PRIVATE).edit();
                            if (kv[1].matches("true|false")) {
                                edit.putBoolean(kv[0], Boolean.parseBoolean(kv[1]));
                            } else {
                                edit.putString(kv[0], kv[1]);
                            }
                            edit.commit();
                            break;
                        }
                        case "quit": host.stopBackend(); return;
                        default: System.out.println("未知命令: " + w[0]); continue;
                    }
                } catch (Exception e) {
                    System.out.println("失败: " + e);
                }
                System.out.println(host.screen());
            }
            host.stopBackend();
        }

        /**
         * start CLASS [key=value ...]: opens a screen by its intent, as the system would (CLASS under view.activity or in
         * full); key:int=value puts an int extra. A receiver gets the intent as a broadcast (an alarm going off), a
         * service is started.
         */
        @SuppressWarnings("unchecked")
        private static void start(AppHost host, String[] w) throws ReflectiveOperationException {
            String name = w[0].contains(".") ? w[0] : "com.renleto.drugsprohet.view.activity." + w[0];
            Class<?> cls;
            try {
                cls = Class.forName(name);
            } catch (ClassNotFoundException e) {
                throw new IllegalArgumentException("没有这个界面: " + name);
            }
            android.content.Intent intent = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), cls);
            for (int i = 1; i < w.length; i++) {
                int eq = w[i].indexOf('=');
                if (eq > 0 && w[i].substring(0, eq).endsWith(":int")) {
                    intent.putExtra(w[i].substring(0, eq - 4), Integer.parseInt(w[i].substring(eq + 1)));
                } else if (eq > 0) {
                    intent.putExtra(w[i].substring(0, eq), w[i].substring(eq + 1));
                }
            }
            if (android.content.BroadcastReceiver.class.isAssignableFrom(cls)) {
                ((android.content.BroadcastReceiver) cls.getDeclaredConstructor().newInstance())
                        .onReceive(org.robolectric.RuntimeEnvironment.getApplication(), intent);
                host.settle();
            } else if (android.app.Service.class.isAssignableFrom(cls)) {
                org.robolectric.RuntimeEnvironment.getApplication().startService(intent);
                host.settle();
            } else {
                host.launch((Class<? extends android.app.Activity>) cls, intent);
            }
        }
    }
}
