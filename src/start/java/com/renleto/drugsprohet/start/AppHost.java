/*
 * Drives the app inside Robolectric. It keeps its own back stack of activity controllers, each
 * with the request code it was started with. settle() repeatedly idles the main looper, shows the
 * activities the top one started, runs started services, and unwinds finishing activities, passing
 * results to the one beneath. find, tap, type, hold, back, list and open act on the topmost
 * visible window (popup, then dialog, then activity), and each ends with settle(), so the caller
 * sees the screen after replies and navigation. screen() renders that state as text, and
 * startBackend should run before any launch whose network traffic must reach the local
 * BackendServer.
 */
package com.renleto.drugsprohet.start;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.renleto.drugsprohet.backend.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.http.HttpTask;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's host under Robolectric: starts the backend replacement, launches activities as the
 * system would (the ones the app starts, results, finishing, singleTask and CLEAR_TASK), and taps,
 * types and reads the screen as text. The app's own classes do the work.
 */
public class AppHost {
    /**
     * Back stack, bottom first; current() is the last entry. It stays index-aligned with
     * requestCodes, so every push or remove touches both lists.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Request code of each stack entry at the same index. It is -1 for activities that were not
     * started for a result, so finishing them delivers nothing.
     */
    private final List<Integer> requestCodes = new ArrayList<>();
    /** Activities the host has stopped (covered by another); destroying one must not pause it again. */
    private final java.util.Set<Activity> stopped = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
    /**
     * Null until startBackend runs. Until then settle relies only on its own quiet timer.
     */
    private BackendServer backend;
    /** Intents for screens outside the app (calls, the installer, shares), in the order started. */
    public final List<Intent> systemIntents = new ArrayList<>();
    /**
     * How many entries of the shadow's started-services list have already been run. Only newer
     * entries are run, and each is run once.
     */
    private int servicesRun;
    /**
     * Long-running services, one controller per class. Each is destroyed when the app stops a
     * service whose component names that class.
     */
    private final java.util.Map<Class<?>, org.robolectric.android.controller.ServiceController<android.app.Service>> services =
            new java.util.HashMap<>();
    /** IntentServices that are running their job; each is destroyed once it stops itself. */
    private final List<org.robolectric.android.controller.ServiceController<android.app.IntentService>> intentServices =
            new ArrayList<>();

    /** Starts the backend replacement and points the app's host name at it through the JVM proxy. */
    public BackendServer startBackend() throws Exception {
        backend = new BackendServer();
        // Port 0 lets the server pick a free port. The port is then read back for the proxy
        // setting.
        backend.start(0);
        // JVM HTTP clients that honour the standard proxy properties send every request here,
        // whatever host they name.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.getPort()));
        return backend;
    }

    public void stopBackend() {
        if (backend != null) {
            backend.stop();
        }
    }

    /**
     * Launches with a plain explicit intent for the class.
     */
    public <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    public <T extends Activity> T launch(Class<T> cls, Intent intent) {
        // Frames need the clock to move on, so an endless animation can't hold the looper; settle
        // moves the clock with real time.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        // The user grants what the app asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(requestedPermissions());
        // setup() takes the activity through create, start, postCreate, resume and visible in one
        // step.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        // The new controller goes on top of the stack. An activity already there is not paused or
        // stopped by this call.
        stack.add(controller);
        requestCodes.add(-1);
        settle();
        return controller.get();
    }

    /**
     * Every permission the manifest requests, so the grant above covers all runtime checks. A
     * package that cannot be found is turned into an IllegalStateException.
     */
    private static String[] requestedPermissions() {
        try {
            return RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                    RuntimeEnvironment.getApplication().getPackageName(),
                    android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public Activity current() {
        // Null when nothing is on the stack, for example after the last activity has finished.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Runs the main looper until the screen is quiet: replies delivered, started activities shown. */
    public void settle() {
        // Ends once 500 ms pass with no stack change, no busy HTTP pool and no backend exchange,
        // or after 30 s in total. Example: a reply at t=1000 keeps the loop running until at least
        // t=1500.
        long quietSince = System.currentTimeMillis(), deadline = quietSince + 30000;
        while (System.currentTimeMillis() < deadline) {
            // The looper clock is paused, so this advances it 20 ms to run due messages and
            // frames.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (followActivities() || httpBusy()) {
                quietSince = System.currentTimeMillis();
            }
            // The backend's lastExchange() is compared with wall-clock milliseconds, so a recent
            // request or reply also counts as activity.
            long last = Math.max(quietSince, backend == null ? 0 : backend.lastExchange());
            if (System.currentTimeMillis() - last >= 500) {
                break;
            }
            try {
                // A real sleep gives the HTTP worker threads time to make progress between looper
                // passes.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag. The loop itself goes on until things are quiet or
                // the deadline passes.
                Thread.currentThread().interrupt();
            }
        }
    }

    /** True while xUtils' HTTP pools hold a request (a cold start may take a while before it reaches the backend). */
    private static boolean httpBusy() {
        try {
            for (String name : new String[]{"HTTP_EXECUTOR", "CACHE_EXECUTOR"}) {
                // These are private static fields of HttpTask, reached by reflection. If a lookup
                // fails, the error is logged and both pools count as idle.
                Field f = HttpTask.class.getDeclaredField(name);
                f.setAccessible(true);
                ThreadPoolExecutor pool = ((PriorityExecutor) f.get(null)).getThreadPoolExecutor();
                // A pool is busy if a thread is running a task or the queue still holds one.
                if (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) {
                    return true;
                }
            }
        } catch (ReflectiveOperationException e) {
            System.out.println("[host] " + e);
        }
        return false;
    }

    /**
     * Does one pass of the system's bookkeeping. It returns true only when the activity stack
     * changed, which restarts settle's quiet timer; service work alone does not count.
     */
    private boolean followActivities() {
        boolean changed = false;
        // Started IntentServices do their job as the system would run them (other services stay recorded only).
        List<Intent> services = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices();
        // The post-increment makes servicesRun already count this service when it runs. That
        // 1-based count becomes the service's startId.
        while (servicesRun < services.size()) {
            runIntentService(services.get(servicesRun++));
        }
        // For each stopService the shadow has recorded, the long-running service whose class name
        // matches is destroyed.
        for (Intent stopped; (stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null; ) {
            // Iterates over a copy of the keys because matching entries are removed inside the
            // loop.
            for (Class<?> cls : new ArrayList<>(this.services.keySet())) {
                if (stopped.getComponent() != null && cls.getName().equals(stopped.getComponent().getClassName())) {
                    this.services.remove(cls).destroy();
                }
            }
        }
        // Walks backwards so that removing an entry does not shift entries not yet visited.
        for (int i = intentServices.size() - 1; i >= 0; i--) {
            if (shadowOf(intentServices.get(i).get()).isStoppedBySelf()) {
                intentServices.remove(i).destroy();
            }
        }
        // Follows chains of starts. After show, current() is the new activity, so that activity is
        // asked in turn what it started.
        while (!stack.isEmpty()) {
            ShadowActivity.IntentForResult next = shadowOf(current()).getNextStartedActivityForResult();
            if (next == null) {
                break;
            }
            show(next.intent, next.requestCode);
            changed = true;
        }
        // Scans from the top down. An activity that was on top (i == stack.size() after removal)
        // resumes the one below and may pass it a result; one finishing further down is only
        // destroyed.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (a.isFinishing()) {
                ActivityController<? extends Activity> gone = stack.remove(i);
                int requestCode = requestCodes.remove(i);
                ShadowActivity shadow = shadowOf(a);
                destroy(gone);
                if (i > 0 && i == stack.size()) {
                    Activity parent = stack.get(i - 1).get();
                    // Only activities started for a result (code ≥ 0) deliver one. The parent's
                    // shadow matches it by the finished activity's starting intent.
                    if (requestCode >= 0) {
                        shadowOf(parent).receiveResult(a.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
                    }
                    // The parent is no longer stopped, so a later destroy will pause it first.
                    stopped.remove(parent);
                    // restart then resume replays the calls an activity receives when it comes
                    // back into view.
                    stack.get(i - 1).restart().resume();
                }
                changed = true;
            }
        }
        return changed;
    }

    @SuppressWarnings("unchecked")
    private void show(Intent intent, int requestCode) {
        // An intent with no component is treated as a screen outside the app. It is recorded and,
        // if it is a camera, gallery or crop request, answered at once; nothing is pushed.
        if (intent.getComponent() == null) {
            System.out.println("[host] 系统界面: " + intent);
            systemIntents.add(intent);
            answerCamera(intent, requestCode);
            answerCrop(intent, requestCode);
            return;
        }
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // A class that cannot be loaded is logged, and the stack stays as it was.
            System.out.println("[host] 未知界面: " + intent.getComponent().getClassName());
            return;
        }
        // CLEAR_TASK destroys the whole stack, top first, before the new activity is built.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) {
                requestCodes.remove(stack.size() - 1);
                destroy(stack.remove(stack.size() - 1));
            }
        }
        // A singleTask activity already on the stack comes to the front. Everything above it is
        // destroyed and it receives the new intent; no new instance is made and its request code
        // stays.
        for (int i = 0; i < stack.size(); i++) {
            if (stack.get(i).get().getClass() == cls && isSingleTask(cls)) {
                while (stack.size() > i + 1) {
                    requestCodes.remove(stack.size() - 1);
                    destroy(stack.remove(stack.size() - 1));
                }
                stopped.remove(stack.get(i).get());
                stack.get(i).newIntent(intent).restart().resume();
                return;
            }
        }
        // The covered activity is paused and stopped, then marked so that destroying it later does
        // not pause it again.
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause().stop();
            stopped.add(current());
        }
        stack.add(Robolectric.buildActivity(cls, intent).setup());
        requestCodes.add(requestCode);
    }

    /**
     * The camera and the gallery: the picture is the file the run names with -Dhost.image=PATH. The camera writes it
     * to the app's EXTRA_OUTPUT and answers RESULT_OK; the gallery answers its file Uri. Without it both are cancelled.
     */
    private void answerCamera(Intent intent, int requestCode) {
        boolean capture = android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction());
        // Answers only requests started for a result with the capture or pick action. answerCrop
        // handles crop on its own.
        if (requestCode < 0 || !(capture || Intent.ACTION_PICK.equals(intent.getAction()))) {
            return;
        }
        String image = System.getProperty("host.image");
        Intent data = null;
        try {
            if (image != null && capture) {
                android.net.Uri out = intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
                java.nio.file.Files.copy(java.nio.file.Paths.get(image), fileOf(out).toPath(),
                        java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                data = new Intent();
            } else if (image != null) {
                data = new Intent().setData(android.net.Uri.fromFile(new java.io.File(image)));
            }
        } catch (Exception e) {
            System.out.println("[host] 无法提供图片 " + image + ": " + e);
            data = null;
        }
        // current() is still the requesting activity because show pushes nothing for an implicit
        // intent.
        shadowOf(current()).receiveResult(intent, data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
    }

    /** The crop screen: hands back the picture of the intent's Uri scaled to outputX x outputY, as "data". */
    private void answerCrop(Intent intent, int requestCode) {
        if (requestCode < 0 || !"com.android.camera.action.CROP".equals(intent.getAction())) {
            return;
        }
        Intent data = null;
        // The Uri is opened through the content resolver. A bitmap that cannot be decoded, or any
        // exception, gives RESULT_CANCELED.
        try (java.io.InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(intent.getData())) {
            android.graphics.Bitmap b = android.graphics.BitmapFactory.decodeStream(in);
            if (b != null) {
                // outputX and outputY default to the bitmap's own size. Example: a 400x300 picture
                // with only outputX=200 becomes 200x300.
                data = new Intent().putExtra("data", android.graphics.Bitmap.createScaledBitmap(b,
                        intent.getIntExtra("outputX", b.getWidth()), intent.getIntExtra("outputY", b.getHeight()), true));
            }
        } catch (Exception e) {
            System.out.println("[host] 无法裁剪图片 " + intent.getData() + ": " + e);
        }
        shadowOf(current()).receiveResult(intent, data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
    }

    /** The file behind a file Uri, or a FileProvider Uri as its paths resource maps it (the camera writes there). */
    private static java.io.File fileOf(android.net.Uri uri) throws Exception {
        // Any scheme other than content is read as a plain file path.
        if (!"content".equals(uri.getScheme())) {
            return new java.io.File(uri.getPath());
        }
        android.content.Context app = RuntimeEnvironment.getApplication();
        android.content.pm.ProviderInfo info = app.getPackageManager().resolveContentProvider(uri.getAuthority(),
                android.content.pm.PackageManager.GET_META_DATA);
        android.content.res.XmlResourceParser xml = info.loadXmlMetaData(app.getPackageManager(), "android.support.FILE_PROVIDER_PATHS");
        // The first path segment is the provider's path name. It is matched against the name
        // attribute in the provider's paths XML.
        String name = uri.getPathSegments().get(0);
        for (int t = xml.getEventType(); t != android.content.res.XmlResourceParser.END_DOCUMENT; t = xml.next()) {
            if (t == android.content.res.XmlResourceParser.START_TAG && name.equals(xml.getAttributeValue(null, "name"))) {
                String tag = xml.getName();
                // Each known tag maps to its app or storage directory. Any other tag maps to the
                // filesystem root.
                java.io.File root = tag.equals("cache-path") ? app.getCacheDir() : tag.equals("files-path") ? app.getFilesDir()
                        : tag.equals("external-path") ? android.os.Environment.getExternalStorageDirectory()
                        : tag.equals("external-cache-path") ? app.getExternalCacheDir() : tag.equals("external-files-path")
                        ? app.getExternalFilesDir(null) : new java.io.File("/");
                String path = xml.getAttributeValue(null, "path");
                xml.close();
                // The rest of the Uri after /name/ is resolved under root plus the path attribute.
                // Example: /images/a.jpg with a cache-path named images and path pics gives
                // cacheDir/pics/a.jpg.
                return new java.io.File(new java.io.File(root, path == null ? "" : path),
                        uri.getPath().substring(name.length() + 2));
            }
        }
        xml.close();
        // If no entry has the name, the method throws, and answerCamera turns that into a cancel.
        throw new java.io.FileNotFoundException(uri.toString());
    }

    @SuppressWarnings("unchecked")
    private void runIntentService(Intent intent) {
        // An implicit service intent has no class to build, so it is only logged.
        if (intent.getComponent() == null) {
            System.out.println("[host] 未知服务: " + intent);
            return;
        }
        try {
            Class<?> cls = Class.forName(intent.getComponent().getClassName());
            if (android.app.IntentService.class.isAssignableFrom(cls)) {
                // An IntentService gets a new controller for each start. The controller is kept
                // until the service reports that it stopped itself.
                intentServices.add(Robolectric.buildService((Class<android.app.IntentService>) cls, intent).create().startCommand(0, servicesRun));
            } else if (android.app.Service.class.isAssignableFrom(cls)) {
                // A started service runs until stopService (a recording, a reminder): one instance per class.
                if (!services.containsKey(cls)) {
                    services.put(cls, Robolectric.buildService((Class<android.app.Service>) cls, intent).create());
                }
                // withIntent comes before startCommand so that onStartCommand sees this start's
                // intent rather than the first one.
                services.get(cls).withIntent(intent).startCommand(0, servicesRun);
            }
        } catch (ClassNotFoundException e) {
            System.out.println("[host] 未知服务: " + intent);
        }
    }

    /** Ends an activity as the system would: a stopped one is only destroyed (pausing it again would restart its fragments). */
    private void destroy(ActivityController<? extends Activity> controller) {
        // remove() both tests and clears the stopped mark. An activity that is only stopped skips
        // the second pause and stop.
        if (stopped.remove(controller.get())) {
            controller.destroy();
        } else {
            controller.pause().stop().destroy();
        }
    }

    private boolean isSingleTask(Class<?> cls) {
        try {
            return RuntimeEnvironment.getApplication().getPackageManager()
                    .getActivityInfo(new android.content.ComponentName(RuntimeEnvironment.getApplication(), cls), 0)
                    .launchMode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK;
        } catch (Exception e) {
            return false;
        }
    }

    private Dialog openDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the most recent dialog is checked, and only if it is showing and belongs to the top
        // activity.
        return dialog != null && dialog.isShowing() && onCurrent(dialog.getContext()) ? dialog : null;
    }

    private PopupWindow openPopup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() && onCurrent(popup.getContentView().getContext()) ? popup : null;
    }

    /** A dialog or popup of an activity that another one now covers is out of sight, as on a phone. */
    private boolean onCurrent(android.content.Context c) {
        // Unwraps ContextWrapper layers, such as a theme wrapper, to reach the Activity. A context
        // with no activity underneath counts as current.
        while (!(c instanceof Activity) && c instanceof android.content.ContextWrapper) {
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return !(c instanceof Activity) || c == current();
    }

    /** The root that input goes to: an open popup, else an open dialog, else the activity. */
    private View root() {
        PopupWindow popup = openPopup();
        if (popup != null) {
            return popup.getContentView().getRootView();
        }
        Dialog dialog = openDialog();
        if (dialog != null) {
            return dialog.getWindow().getDecorView();
        }
        return current().getWindow().getDecorView();
    }

    public View find(String idOrText) {
        View v = find(root(), idOrText);
        if (v == null) {
            throw new IllegalArgumentException("没有找到: " + idOrText);
        }
        return v;
    }

    /**
     * Hidden views and off-page pager children are skipped, along with everything under them. A
     * matching leaf returns itself. A matching group returns a descendant with the same id name,
     * or else itself. A non-matching group returns its first match in child order.
     */
    private View find(View v, String idOrText) {
        if (!v.isShown() || offPage(v)) {
            return null;
        }
        // Matches either the resource entry name of the id or the trimmed text of a TextView.
        boolean match = idOrText.equals(idName(v)) || (v instanceof TextView && idOrText.equals(((TextView) v).getText().toString().trim()));
        if (match && !(v instanceof ViewGroup)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // a wrapper given the id of the view it holds (e.g. a badge container) yields that view
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), idOrText);
                if (found != null && (!match || idOrText.equals(idName(found)))) {
                    return found;
                }
            }
        }
        return match ? v : null;
    }

    public void tap(String idOrText) {
        View v = find(idOrText);
        // Climbs to the nearest clickable ancestor, so tapping a label inside a row clicks the
        // row. If none is clickable, the root view is clicked.
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        settle();
    }

    /** Presses the view, holds it for ms milliseconds (the app's clock moves on) and lets go. */
    public void hold(String id, long ms) {
        View v = find(id);
        long down = android.os.SystemClock.uptimeMillis();
        // Both events use coordinates (1,1) in the view's own space. settle after the press lets
        // the app react before the looper clock moves on by ms.
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        long up = android.os.SystemClock.uptimeMillis();
        // The up event keeps the original down time, so the view sees one gesture lasting ms.
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(down, up, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        settle();
    }

    /** Sets the text of an input, or the stars of a rating bar. */
    public void type(String id, String text) {
        View v = find(id);
        // A rating bar takes a float string such as "3.5". Any other view must be an EditText, or
        // the cast fails.
        if (v instanceof RatingBar) {
            ((RatingBar) v).setRating(Float.parseFloat(text));
        } else {
            ((EditText) v).setText(text);
        }
        settle();
    }

    public void back() {
        Dialog dialog = openDialog();
        PopupWindow popup = openPopup();
        // A popup that is not focusable lets the key through to the dialog or, failing that, to
        // the activity.
        if (popup != null && popup.isFocusable()) {
            // 可获得焦点的弹出窗口先收到返回键, 关闭自己
            popup.dismiss();
        } else if (dialog != null) {
            dialog.onBackPressed();
        } else {
            current().onBackPressed();
        }
        settle();
    }

    /** Taps row {@code row} of the list (AdapterView or RecyclerView) with this id, or page {@code row} of a ViewPager. */
    public void list(String id, int row) {
        View v = find(id);
        if (v instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v;
            // getChildAt counts from the first visible row, so the row must be on screen. Example:
            // row 5 with first visible row 3 is child 2.
            View item = list.getChildAt(row - list.getFirstVisiblePosition());
            list.performItemClick(item, row, list.getItemIdAtPosition(row));
        } else if (v instanceof android.support.v4.view.ViewPager) {
            android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) v;
            // Jumps without smooth scrolling, then settles so the new page is laid out before the
            // click.
            pager.setCurrentItem(row, false);
            settle();
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (!offPage(pager.getChildAt(i))) {
                    pager.getChildAt(i).performClick();
                    break;
                }
            }
        } else {
            RecyclerView recycler = (RecyclerView) v;
            // The row needs a bound view holder. findViewHolderForAdapterPosition returns null for
            // a row that has none.
            recycler.findViewHolderForAdapterPosition(row).itemView.performClick();
        }
        settle();
    }

    /** The current screen as text: activity, open dialog or popup, visible views, latest toast. */
    public String screen() {
        StringBuilder out = new StringBuilder();
        Activity a = current();
        // With no activity only the header line is returned. Otherwise the sections follow in
        // order: views, dialog, popup, toast, then notifications.
        out.append("== ").append(a == null ? "(无界面)" : a.getClass().getName()).append('\n');
        if (a == null) {
            return out.toString();
        }
        dump(a.getWindow().getDecorView(), out, "  ");
        Dialog dialog = openDialog();
        if (dialog != null) {
            out.append("-- 对话框\n");
            dump(dialog.getWindow().getDecorView(), out, "  ");
        }
        PopupWindow popup = openPopup();
        if (popup != null) {
            out.append("-- 弹出窗口\n");
            dump(popup.getContentView(), out, "  ");
        }
        // This is the latest toast the shadow recorded, whether or not a newer screen has replaced
        // the one that showed it.
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            out.append("-- 提示: ").append(toast).append('\n');
        }
        for (android.service.notification.StatusBarNotification n : notifications().getActiveNotifications()) {
            // Each notification's title and text come from its extras. A missing value prints as
            // null.
            out.append("-- 通知 ").append(n.getId()).append(": ").append(n.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE))
                    .append(" / ").append(n.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
        }
        return out.toString();
    }

    /** Taps a posted notification: its content intent is sent, as the status bar would. */
    public void open(int id) throws android.app.PendingIntent.CanceledException {
        // The id must belong to a posted notification that has a content intent.
        shadowOf(notifications()).getNotification(id).contentIntent.send();
        settle();
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
    }

    /** A page of a ViewPager other than its current item (the pager keeps its neighbours attached beside it). */
    private static boolean offPage(View v) {
        // Children outside a pager, and decor children of a pager, are never off page.
        if (!(v.getParent() instanceof android.support.v4.view.ViewPager)
                || ((android.support.v4.view.ViewPager.LayoutParams) v.getLayoutParams()).isDecor) {
            return false;
        }
        try {
            // position is a non-public field of the pager's LayoutParams. If reflection fails, the
            // view counts as on page.
            java.lang.reflect.Field position = android.support.v4.view.ViewPager.LayoutParams.class.getDeclaredField("position");
            position.setAccessible(true);
            return position.getInt(v.getLayoutParams()) != ((android.support.v4.view.ViewPager) v.getParent()).getCurrentItem();
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }

    private void dump(View v, StringBuilder out, String indent) {
        if (!v.isShown() || offPage(v)) {
            return;
        }
        String id = idName(v);
        CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
        // Only views with an id or text are printed, all at the same indent. Children are walked
        // whether or not their parent was printed.
        if (id != null || (text != null && text.length() > 0)) {
            out.append(indent).append(id == null ? "-" : id).append(' ').append(v.getClass().getSimpleName());
            if (text != null && text.length() > 0) {
                out.append(" \"").append(text.toString().replace('\n', ' ')).append('"');
            } else if (v instanceof EditText && ((EditText) v).getHint() != null) {
                out.append(" (").append(((EditText) v).getHint()).append(')');
            }
            if (v instanceof CompoundButton) {
                out.append(((CompoundButton) v).isChecked() ? " [选中]" : " [未选]");
            }
            if (!v.isEnabled()) {
                out.append(" [不可用]");
            }
            out.append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), out, indent);
            }
        }
    }

    private static String idName(View v) {
        // A view with no id gives null. An id with no resource entry also gives null, so such
        // views can be matched only by their text.
        if (v.getId() == View.NO_ID || v.getId() == 0) {
            return null;
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return null;
        }
    }
}
