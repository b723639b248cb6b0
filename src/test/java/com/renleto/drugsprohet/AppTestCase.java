package com.renleto.drugsprohet;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.renleto.drugsprohet.backend.BackendServer;
import com.renleto.drugsprohet.base.ActivityTaskManager;
import com.renleto.drugsprohet.start.AppHost;
import com.renleto.drugsprohet.utils.SharePreferencesTools;
import com.renleto.drugsprohet.view.activity.LoginActivity;
import com.renleto.drugsprohet.view.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Scanner;
import java.util.stream.Stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * A test through the app's screens: the backend replacement runs in-process and the app is hosted
 * by {@link AppHost}, as the start does. Each test is a fresh process for the app's singletons.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected AppHost host;
    protected BackendServer backend;

    @Before
    public void startApp() throws Exception {
        clearSingletons();
        host = new AppHost();
        backend = host.startBackend();
    }

    @After
    public void stopApp() {
        host.stopBackend();
    }

    /** Logs in with phone and password through LoginActivity and lands on MainActivity. */
    protected MainActivity loginAs(String mobile) {
        host.launch(LoginActivity.class);
        host.type("et_username", mobile);
        host.type("et_pass", "123456");
        host.tap("bt_login");
        // A loaded machine may answer after the host's quiet time.
        for (int k = 0; k < 20 && !(host.current() instanceof MainActivity); k++) {
            host.settle();
        }
        assertEquals(MainActivity.class, host.current().getClass());
        return (MainActivity) host.current();
    }

    /** Waits (settling the host) until the screen shows the text with no loading dialog open. */
    protected void waitFor(String text) {
        for (int k = 0; k < 30; k++) {
            String screen = host.screen();
            if (screen.contains(text) && !screen.contains("-- 对话框")) {
                return;
            }
            host.settle();
        }
        fail("没有出现: " + text + "\n" + host.screen());
    }

    /**
     * Posts a JSON body straight to the backend replacement (a path such as "/drugs/api/member/login" or
     * "/admin/message"), for the other side's part of a job or to check what it stored; returns the reply.
     */
    protected static String post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + System.getProperty("http.proxyPort") + path)
                .openConnection(Proxy.NO_PROXY);
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream(); Scanner sc = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return sc.hasNext() ? sc.next() : "";
        }
    }

    protected String toast() {
        CharSequence t = ShadowToast.getTextOfLatestToast();
        return t == null ? null : t.toString();
    }

    /** The app keeps fragments, preferences and its task list in static fields; a new process has none. */
    private static void clearSingletons() throws Exception {
        // FileProvider keeps each authority's roots, which name the previous test's data folder.
        Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        Path app = Paths.get(AppTestCase.class.getClassLoader()
                .getResource("com/renleto/drugsprohet/DrugApplication.class").toURI()).getParent();
        Path classes = app.getParent().getParent().getParent();
        try (Stream<Path> files = Files.walk(app)) {
            for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                String name = classes.relativize(p).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "");
                for (Field f : Class.forName(name, false, AppTestCase.class.getClassLoader()).getDeclaredFields()) {
                    Class<?> t = f.getType();
                    if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())
                            && (Fragment.class.isAssignableFrom(t) || Activity.class.isAssignableFrom(t)
                            || t == SharePreferencesTools.class || t == ActivityTaskManager.class)) {
                        f.setAccessible(true);
                        f.set(null, null);
                    }
                }
            }
        }
    }
}
