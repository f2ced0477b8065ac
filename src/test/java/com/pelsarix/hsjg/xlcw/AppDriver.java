/*
 * A JUnit rule that runs the app under Robolectric the way a device and the Unity scripts would.
 * start() builds the launcher activity, and settle() advances the main looper, follows every
 * activity the top one starts while keeping a stack of the ones below it, and connects the
 * strategy through GameBridge when the first Unity activity appears. tap() clicks a labelled view
 * in the top dialog or screen, or answers a pending permission or picture request, while call()
 * turns a "name arguments" line into a reflective method call; both settle afterwards. start or
 * startAndAgree must run first, since tap and call use current and strategy. after() resets the
 * static fields of the listed classes and the backend's settings so each test begins from the same
 * process state.
 */
package com.pelsarix.hsjg.xlcw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dratalix.union.channel.SplashActivity;
import com.mitanix.best.NicePlayStrategy;
import com.mitanix.best.oversea.api.unity.GameBridge;
import com.mitanix.best.oversea.api.unity.IGameStrategy;
import com.mitanix.best.oversea.api.unity.photo.XLAndroidUtility;
import com.mitanix.bestgameload.LoadingClass;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Collection;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/**
 * Runs the app the way the device and the Unity scripts would: launches the launcher activity,
 * follows the activities it starts, taps dialog buttons and calls the strategy by name. Used by the
 * start command (AppConsole) and by the tests.
 */
public class AppDriver extends ExternalResource {
    /**
     * The app's and the stand-ins' singletons: a test's run must not leak into the next one, as
     * the app's process would end. They are cleared after each test, before the next test's
     * Application is created.
     */
    private static final String[] SINGLETONS = {
            "com.mitanix.sdk.XLSDK", "com.mitanix.best.NicePlayStrategy", "com.mitanix.sdk.plugin.XLUserPlugin",
            "com.mitanix.sdk.plugin.XLPayPlugin", "com.mitanix.sdk.plugin.XLAnalyticsPlugin",
            "com.mitanix.sdk.plugin.XLPushPlugin", "com.mitanix.sdk.plugin.XLSharePlugin", "com.mitanix.sdk.PluginFactory",
            "com.mitanix.sdk.data.InitAllConfigInfo", "com.mitanix.sdk.channel.SQUnionGameSdk",
            "com.mitanix.sdk.channel.ReportEvent", "com.mitanix.sdk.channel.OrderInfoHelper",
            "com.dratalix.union.open.channel.SQMiddleController", "com.dratalix.union.b.c",
            "com.mitanix.analytics.XlcwAnalytics", "com.mitanix.analytics.report.ReportManager",
            "com.mitanix.analytics.uuid.DeviceHelper", "com.mitanix.sdk.data.GameRoleInfo",
            "com.mitanix.sdk.data.ReportBillingInfo", "com.mitanix.best.UnityPlayProxy",
            "com.mitanix.best.oversea.api.unity.photo.XLAndroidUtility", "com.mitanix.best.oversea.api.unity.GameBridge",
            "com.mitanix.toutiao.TouTiaoHelper", "com.mitanix.util.DeviceLockUtil",
            "com.mitanix.screenadapter.ScreenAdapterParams", "com.quicksdk.QuickSDK", "com.quicksdk.Sdk",
            "com.quicksdk.User", "com.quicksdk.Payment", "com.unity3d.player.UnityPlayer",
            "com.bytedance.applog.AppLog", "com.bytedance.applog.game.GameReportHelper", "com.mitanix.gdt.GDTHelper",
            "com.mitanix.trackbehavior.BehaviorTrackHelper", "com.device.oaid.OaidProvider",
            "com.mitanix.tools.log.LogArchive"};

    public static final String APP_SECRET = "xlcw-app-secret";

    /**
     * Each driver starts its own backend with APP_SECRET; after() puts its mutable settings back
     * to their defaults.
     */
    public final BackendServer backend = BackendServer.start(APP_SECRET);
    /**
     * The activity on top, the one tap and call act on.
     */
    public Activity current;
    /**
     * Activities below the current one, pushed when it starts another and popped when it finishes.
     */
    private final java.util.ArrayDeque<Activity> shown = new java.util.ArrayDeque<>();
    /**
     * Null until settle sees the first Unity activity.
     */
    public IGameStrategy strategy;
    /**
     * When true, screens, changed dialogs, new toasts and system requests are printed to standard
     * output.
     */
    public boolean echo;
    /**
     * The last description printed for each dialog, so an unchanged dialog is not printed again.
     */
    private final Map<Dialog, String> printed = new HashMap<>();
    /**
     * How many toasts have been printed already.
     */
    private int toasts;
    /** A system permission request (the REQUEST_PERMISSIONS intent) shown as a dialog. */
    private Intent permissionRequest;
    /** A picture request (album or camera) that the system picker stand-in answers. */
    private Intent pictureRequest;
    /** Set once the game ended its process. */
    public boolean ended;
    /**
     * One instance serves every "LoadingClass." call, so its state carries over from one call to
     * the next.
     */
    private final LoadingClass loading = new LoadingClass();

    @Override
    protected void after() {
        try {
            // Every static field of each listed class goes through clear with no owner.
            for (String name : SINGLETONS) {
                Class<?> cls = Class.forName(name);
                for (Field field : cls.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers())) clear(field, null);
                }
            }
            // Set after the loop on purpose: the loop leaves this boolean false, and it must start
            // each test as true.
            Field firstOaid = Class.forName("com.mitanix.analytics.uuid.DeviceHelper").getDeclaredField("isEmptyFirstOAID");
            firstOaid.setAccessible(true);
            firstOaid.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Removes any default handler the app installed for uncaught exceptions.
        Thread.setDefaultUncaughtExceptionHandler(null);
        // The backend's flags and data answer go back to what tests expect at the start: config
        // and both push endpoints available, data posts answered with success, and no recorded
        // batches, orders or frozen devices.
        backend.configAvailable = true;
        backend.dataAnswer = "{\"message\":\"success\"}";
        backend.firstPushAvailable = true;
        backend.secondPushAvailable = true;
        backend.dataBatches.clear();
        backend.orders.clear();
        backend.frozenDevices.clear();
    }

    /** Sets a field to its type's default; a final singleton has its own fields cleared instead,
     *  a final collection is emptied. */
    private static void clear(Field field, Object owner) throws IllegalAccessException {
        // Needed for private fields and for reading final ones.
        field.setAccessible(true);
        Object value = field.get(owner);
        // A final field cannot be reassigned, so only its contents are reset: a collection is
        // emptied, a static field holding an instance of its own class has that instance's
        // non-static fields cleared, and any other final is left as it is.
        if (Modifier.isFinal(field.getModifiers())) {
            if (value instanceof Collection) {
                ((Collection<?>) value).clear();
            } else if (owner == null && value != null && value.getClass() == field.getDeclaringClass()) {
                // Each nested call passes the instance as owner, so the singleton branch cannot
                // apply again and the reset stops one level down.
                for (Field own : value.getClass().getDeclaredFields()) {
                    if (!Modifier.isStatic(own.getModifiers())) clear(own, value);
                }
            }
            return;
        }
        Class<?> type = field.getType();
        // boolean becomes false, int 0 and long 0L; other primitives (double, char and the like)
        // keep their value and references become null, so a static int counter of 7 ends as 0.
        field.set(owner, type == boolean.class ? (Object) false : type == int.class ? (Object) 0
                : type == long.class ? (Object) 0L : type.isPrimitive() ? field.get(owner) : null);
    }

    /** The last message sent to Unity for this function, or null. */
    public static String lastMessage(String function) {
        // Keeps overwriting the match, so the newest message for the function wins; null when
        // there is none.
        String found = null;
        synchronized (UnityPlayer.messages) {
            for (String message : UnityPlayer.messages) {
                if (message.contains("\"functionName\":\"" + function + "\"")) found = message;
            }
        }
        return found;
    }

    /** Launches the launcher activity, agrees to the channel's privacy prompt and the game's
     *  privacy guide, and settles with the Unity scripts connected. */
    public AppDriver startAndAgree() {
        // Each tap settles, which lets the second prompt appear before the second tap looks for
        // it.
        start();
        tap("同意");
        tap("同意");
        return this;
    }

    /** Launches the launcher activity and settles. */
    public AppDriver start() {
        // setup() takes the activity through create, start and resume.
        current = Robolectric.buildActivity(SplashActivity.class).setup().get();
        screen(current);
        settle();
        return this;
    }

    /** Runs what is due on the main looper (2.5 s of app time), follows started activities and
     *  connects the Unity scripts once the Unity activity is up. */
    public void settle() {
        // Four rounds: each sleeps 50 ms of real time so background threads can post, then
        // advances the main looper by 2.5 s, making 10 s of app time per settle.
        for (int round = 0; round < 4; round++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException ignored) {
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
            // A finished activity gives way to the one below it, if there is one.
            if (current.isFinishing() && !shown.isEmpty()) {
                current = shown.pop(); // back to the activity below the finished one
            }
            // Reading the next started activity also consumes it; intents without a component are
            // dropped without starting anything.
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                try {
                    Class<?> cls = Class.forName(next.getComponent().getClassName());
                    // A finishing activity is not pushed, so it is never returned to.
                    if (!current.isFinishing()) shown.push(current);
                    current = (Activity) Robolectric.buildActivity(cls.asSubclass(Activity.class), next).setup().get();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                screen(current);
                // Connected once only, at the first Unity activity; the picture utility is
                // installed on the same activity.
                if (current instanceof UnityPlayerActivity && strategy == null) {
                    strategy = GameBridge.connect(current, "SDKManager", "OnSdkMessage");
                    XLAndroidUtility.install(current);
                }
            }
            // Runs every round so that dialogs and system requests raised mid-settle are seen.
            printDialogs();
        }
        // The game counts as ended once its process was killed or the top activity is finishing
        // with nothing below it; this happens once only.
        if (!ended && (ShadowProcess.wasKilled(android.os.Process.myPid()) || current.isFinishing())) {
            ended = true;
            if (echo) System.out.println("Game ended");
        }
    }

    private void screen(Activity activity) {
        if (echo) System.out.println("Screen: " + activity.getClass().getName());
    }

    /** The dialog shown last and still showing, or null. */
    public Dialog topDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searched from the newest, so the latest dialog still showing wins over older ones.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) return shown.get(i);
        }
        return null;
    }

    private void printDialogs() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!dialog.isShowing()) continue;
            StringBuilder text = new StringBuilder();
            StringBuilder buttons = new StringBuilder();
            describe(dialog.getWindow().getDecorView(), text, buttons);
            String shown = "Dialog: " + text + " buttons: [" + buttons + "]";
            // put returns the previous description, so a dialog is printed only when it is new or
            // its contents changed.
            if (!shown.equals(printed.put(dialog, shown)) && echo) System.out.println(shown);
        }
        if (echo && ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
        // Only peeked at first; a request is consumed below just when it is one the driver can
        // answer later.
        ShadowActivity.IntentForResult started = current == null ? null : shadowOf(current).peekNextStartedActivityForResult();
        String action = started == null ? null : started.intent.getAction();
        // The permission request is stored so a tap on either of its two labels can answer it.
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(action)) {
            shadowOf(current).getNextStartedActivityForResult();
            permissionRequest = started.intent;
            if (echo) System.out.println("Dialog: | system permission request " + Arrays.toString(
                    started.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)) + " buttons: [允许, 拒绝]");
        } else if ((Intent.ACTION_PICK.equals(action) || MediaStore.ACTION_IMAGE_CAPTURE.equals(action)) && pictureRequest == null) {
            shadowOf(current).getNextStartedActivityForResult();
            pictureRequest = started.intent;
            if (echo) System.out.println("Dialog: | system picture picker (" + action + ") buttons: [sample picture, cancel]");
        }
    }

    /** Answers the system permission request or picture picker the way the player's tap would. */
    private boolean answerSystem(String label) {
        // Cleared before answering, so the same request cannot be answered twice.
        if (permissionRequest != null && ("允许".equals(label) || "拒绝".equals(label))) {
            Intent request = permissionRequest;
            permissionRequest = null;
            String[] permissions = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            // A new int array is all zeros, which equals PERMISSION_GRANTED, so allowing needs
            // only the grant; denying fills in PERMISSION_DENIED.
            int[] results = new int[permissions.length];
            if ("允许".equals(label)) {
                shadowOf(current.getApplication()).grantPermissions(permissions);
            } else {
                Arrays.fill(results, PackageManager.PERMISSION_DENIED);
            }
            // As the system answers: the activity's result for its request, which ends that request.
            shadowOf(current).receiveResult(request, Activity.RESULT_OK, new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
            // Returns true so tap settles without searching the views.
            return true;
        }
        if (pictureRequest != null && ("sample picture".equals(label) || "cancel".equals(label))) {
            Intent request = pictureRequest;
            pictureRequest = null;
            if ("cancel".equals(label)) {
                // A cancelled pick returns RESULT_CANCELED with no data.
                shadowOf(current).receiveResult(request, Activity.RESULT_CANCELED, null);
                return true;
            }
            // A 64 by 48 solid-colour picture, compressed to PNG bytes and served as the picked or
            // taken image.
            Bitmap sample = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            sample.eraseColor(Color.rgb(40, 120, 200));
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            sample.compress(Bitmap.CompressFormat.PNG, 100, png);
            byte[] bytes = png.toByteArray();
            Uri uri = Uri.parse("content://media/external/images/media/1");
            // The camera request names its output in EXTRA_OUTPUT, so the bytes are written there;
            // a gallery pick instead serves them from a fixed content address.
            if (MediaStore.ACTION_IMAGE_CAPTURE.equals(request.getAction())) {
                // The camera writes its picture where the request asked.
                try (OutputStream out = current.getContentResolver().openOutputStream(
                        (Uri) request.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
                    out.write(bytes);
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            } else {
                shadowOf(current.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(bytes));
            }
            // Both kinds of picture request get RESULT_OK with the content address as data.
            shadowOf(current).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
            return true;
        }
        return false;
    }

    /**
     * Walks the view tree depth first, skipping invisible views together with their children, and
     * sorts what it finds into text and buttons.
     */
    private static void describe(View view, StringBuilder text, StringBuilder buttons) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof WebView) {
            text.append(" | document: ").append(shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof ProgressBar) {
            text.append(" | progress ").append(((ProgressBar) view).getProgress()).append('/').append(((ProgressBar) view).getMax());
        } else if (view instanceof ImageView && view.hasOnClickListeners()) {
            if (buttons.length() > 0) buttons.append(", ");
            buttons.append("back");
        } else if (view instanceof Button) {
            if (buttons.length() > 0) buttons.append(", ");
            buttons.append(((Button) view).getText());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) describe(group.getChildAt(i), text, buttons);
        }
    }

    /** Taps the button or link with this label in the top dialog (or the current screen). */
    public void tap(String label) {
        // A pending system request is answered before any dialog is searched.
        if (answerSystem(label)) {
            settle();
            return;
        }
        Dialog dialog = topDialog();
        // With no dialog showing, the tap goes to the current screen.
        View root = dialog != null ? dialog.getWindow().getDecorView() : current.getWindow().getDecorView();
        // A label that matches nothing fails loudly instead of being ignored.
        if (!click(root, label)) throw new IllegalArgumentException("nothing to tap: " + label);
        settle();
    }

    /**
     * Returns at the first match in depth-first order, so with duplicate labels the earliest view
     * in the tree is the one clicked.
     */
    private static boolean click(View view, String label) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof ImageView && view.hasOnClickListeners() && "back".equals(label)) {
            return view.performClick();
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText();
            // The whole text has to match and the view has to be clickable.
            if (label.contentEquals(text) && view.isClickable()) {
                return view.performClick();
            }
            // Otherwise a link inside the text counts when the text its span covers equals the
            // label; its onClick is called directly.
            if (text instanceof Spanned) {
                Spanned spanned = (Spanned) text;
                for (ClickableSpan span : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
                    if (label.contentEquals(spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)))) {
                        span.onClick(textView);
                        return true;
                    }
                }
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (click(group.getChildAt(i), label)) return true;
            }
        }
        return false;
    }

    /**
     * Calls what the Unity scripts call: a strategy method ("_init", "_pay {...}"), a
     * XLAndroidUtility method ("ShowPhoneAlbum true") or a loading screen method
     * ("LoadingClass.setPercentAndTime 30,60 1,1"). Returns the method's result.
     */
    public Object call(String line) throws Exception {
        // Splits at the first space only, so "_pay {...}" keeps its JSON argument whole, spaces
        // included.
        String[] parts = line.trim().split(" ", 2);
        String name = parts[0];
        String rest = parts.length > 1 ? parts[1] : "";
        Object result;
        // Looked up in this order: the LoadingClass prefix, then a public XLAndroidUtility method
        // with that name, then a strategy method.
        if (name.startsWith("LoadingClass.")) {
            result = invoke(loading, LoadingClass.class, name.substring("LoadingClass.".length()), rest);
        } else if (findMethod(XLAndroidUtility.class, name) != null) {
            result = invoke(null, XLAndroidUtility.class, name, rest);
        } else {
            result = invoke(strategy, NicePlayStrategy.class, name, rest);
        }
        // Every call settles afterwards, so messages and dialogs it causes are visible when it
        // returns.
        settle();
        return result;
    }

    private static Method findMethod(Class<?> cls, String name) {
        // getMethods covers public methods, inherited ones included, and the first one with the
        // name is taken, so overloads are not told apart.
        for (Method method : cls.getMethods()) {
            if (method.getName().equals(name)) return method;
        }
        return null;
    }

    private Object invoke(Object target, Class<?> cls, String name, String rest) throws Exception {
        Method method = findMethod(cls, name);
        if (method == null) throw new IllegalArgumentException("no such method: " + name);
        Class<?>[] types = method.getParameterTypes();
        // A single parameter gets the whole rest of the line; with more parameters it is split on
        // spaces, so "setPercentAndTime 30,60 1,1" gives the two words "30,60" and "1,1".
        String[] words = types.length > 1 ? rest.split(" ") : new String[]{rest};
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            // A missing word becomes the empty string, which Integer.parseInt rejects for an int
            // parameter.
            String word = i < words.length ? words[i] : "";
            // int and boolean words are parsed, strings passed as they are, and any other
            // parameter type receives the current activity.
            if (types[i] == int.class) args[i] = Integer.parseInt(word);
            else if (types[i] == boolean.class) args[i] = Boolean.parseBoolean(word);
            else if (types[i] == String.class) args[i] = word;
            else args[i] = current;
        }
        return method.invoke(target, args);
    }
}
