/*
 * Robolectric tests of device features the app exposes to Unity: clipboard writes, crash logs
 * captured and uploaded, photo and avatar picking with cropping, battery and network broadcasts,
 * push address download with a fallback, form posting, and the crash-report user id. Each test
 * starts the app through AppDriver and then drives it either with app.call commands or by feeding
 * Android results and broadcasts through Robolectric shadows. It reads Unity's side back from
 * AppDriver.lastMessage as JSON. Crash upload completes asynchronously, so those tests poll with
 * waitFor. Crash capture and the log archive keep state for the whole JVM, which startCrashCapture
 * and archive account for.
 */
package com.pelsarix.hsjg.xlcw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.provider.MediaStore;

import com.mitanix.best.oversea.api.unity.photo.AlbumActivity;
import com.mitanix.best.oversea.api.unity.photo.AvatarActivity;
import com.mitanix.tools.data.SharedPreUtils;
import com.mitanix.tools.log.LogArchive;
import com.mitanix.util.CrashUtils;
import com.mitanix.util.HttpUtil;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Clipboard, crash capture, photo picking and device info, push address, crash-report user id. */
@RunWith(RobolectricTestRunner.class)
public class DeviceExtrasTest {
    /**
     * Two push addresses joined by a semicolon. The backend flags firstPushAvailable and
     * secondPushAvailable switch them off one at a time.
     */
    private static final String PUSH = "http://127.0.0.1:18931/push/first;http://127.0.0.1:18931/push/second";
    /**
     * The JSON both push addresses serve; shouldDownLoad returns it and saves it to pushInfo.json.
     */
    private static final String PUSH_INFO = "{\"push_url\":\"http://127.0.0.1:18931/pushes\",\"version\":\"1\"}";

    @Rule
    public final AppDriver app = new AppDriver();

    /**
     * Parses the last message sent to Unity for a function so callers can read its errorCode and
     * data fields, or gives null if no message was sent.
     */
    private static JSONObject message(String function) throws Exception {
        String found = AppDriver.lastMessage(function);
        return found == null ? null : new JSONObject(found);
    }

    /**
     * Polls every 50 ms for at most 200 rounds, about 10 seconds. It then asserts once more, so a
     * timeout fails with the condition still false.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) Thread.sleep(50);
        assertTrue(condition.getAsBoolean());
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static void write(File file, String text) throws IOException {
        // Makes the parent directories first, because the crash directory may not exist yet when a
        // test writes into it.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static File crashDir() {
        // Crash logs live under the application's cache dir at xlcw/crash_log.
        return new File(RuntimeEnvironment.getApplication().getCacheDir(), "xlcw/crash_log");
    }

    /** LogArchive's file; its dir is kept from the first Application of this JVM. */
    private static String archive() throws Exception {
        // setAccessible lets the test read the static field whatever its access. The archive's
        // location comes from this field's value, not from the current Application's directories.
        Field dir = LogArchive.class.getDeclaredField("dir");
        dir.setAccessible(true);
        return read(new File((File) dir.get(null), "xlcw_log.txt"));
    }

    // ---- clipboard

    @Test
    public void writeClipBoardPutsTheTextOnTheClipboard() throws Exception {
        app.startAndAgree();
        // The text after the first space is the argument, and here it becomes the clip's first
        // item.
        app.call("_writeClipBoard hello");
        ClipboardManager clipboard = (ClipboardManager) app.current.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    // ---- crash capture

    /** What the Application runs at start; the handlers earlier tests' Applications left in this JVM go first. */
    private static void startCrashCapture(Thread.UncaughtExceptionHandler previous) {
        // Setting the given handler before CrashUtils.init makes it the previous handler for this
        // test, in place of whatever an earlier test's Application installed.
        Thread.setDefaultUncaughtExceptionHandler(previous);
        CrashUtils.init(RuntimeEnvironment.getApplication());
    }

    /** True once the crash log holds text: in its file, or in the archive once it was sent. */
    private static boolean crashLogged(String text) {
        try {
            // A log can be deleted between listing and reading once it is uploaded, and listFiles
            // gives null when the directory is missing. Either exception is swallowed and the
            // archive is checked instead.
            for (File f : crashDir().listFiles()) if (f.getName().endsWith(".log") && read(f).contains(text)) return true;
        } catch (Exception deletedMeanwhile) {
        }
        try {
            // Any failure to read the archive, such as the file not existing yet, counts as not
            // logged.
            return archive().contains(text);
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    public void crashLogLeftByTheLastRunReachesUnityAtTheNextStart() throws Exception {
        // A log written before crash capture starts stands for one left behind by a previous run.
        File log = new File(crashDir(), "2026-01-01-10-00-00.log");
        write(log, "java.lang.IllegalStateException: boom\n\tat Game.update(Game.java:7)\n");
        // With null there is no earlier handler to run after the crash is written.
        startCrashCapture(null);
        app.startAndAgree();
        // The upload happens after start without any call, so the test waits for the message.
        waitFor(() -> AppDriver.lastMessage("OnUploadCrash") != null);
        JSONObject data = new JSONObject(message("OnUploadCrash").getString("data"));
        // The file's content is sent unchanged as crash_log, inside the JSON string carried in
        // data.
        assertEquals("java.lang.IllegalStateException: boom\n\tat Game.update(Game.java:7)\n", data.getString("crash_log"));
        // Once the log is sent, the file is removed and its text shows up in the archive.
        waitFor(() -> !log.exists());
        assertTrue(archive().contains("at Game.update(Game.java:7)"));
    }

    @Test
    public void uncaughtCrashIsWrittenWithHeadAndCausesAndOnlyLogFilesAreSent() throws Exception {
        AtomicBoolean writtenFirst = new AtomicBoolean(); // the previous handler may end the process
        // The previous handler records whether the crash text was already on disk when it ran.
        // This proves the log is written before the previous handler is called.
        startCrashCapture((t, e) -> writtenFirst.set(crashLogged("outer")));
        app.startAndAgree();
        // An empty .log file and a file not ending in .log sit beside the crash; neither one may
        // be uploaded or deleted.
        File empty = new File(crashDir(), "empty.log");
        File other = new File(crashDir(), "old.log.bak");
        write(empty, "");
        write(other, "kept");
        // An uncaught exception on a new thread goes to the default handler that CrashUtils
        // installed.
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("outer", new IllegalArgumentException("inner"));
        });
        crashing.start();
        // Uncaught-exception handlers run on the dying thread, so writtenFirst is already set when
        // join returns.
        crashing.join();
        assertTrue(writtenFirst.get());
        waitFor(() -> AppDriver.lastMessage("OnUploadCrash") != null);
        String crash = new JSONObject(message("OnUploadCrash").getString("data")).getString("crash_log");
        // The sent log starts with a head of app and channel details, followed by the exception
        // and its cause chain.
        assertTrue(crash.contains("App PackageName     : com.pelsarix.hsjg.xlcw"));
        assertTrue(crash.contains("Xlcw Channel        : b2012"));
        assertTrue(crash.contains("java.lang.IllegalStateException: outer"));
        assertTrue(crash.contains("java.lang.IllegalArgumentException: inner"));
        // Only the empty log and the .bak file remain once the crash log has been sent and
        // deleted.
        waitFor(() -> crashDir().listFiles().length == 2);
        assertTrue(empty.exists() && other.exists());
        assertTrue(archive().contains("java.lang.IllegalStateException: outer"));
    }

    // ---- photo picking and device info

    private static byte[] png(int width, int height) {
        // A solid red ARGB_8888 bitmap compressed losslessly as PNG; its size drives the crop and
        // copy checks.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** The picker answers the activity's request with this content. */
    private static void pick(Activity picker, Uri uri, byte[] content) {
        // Robolectric's content resolver serves these bytes for the URI. The pending request the
        // activity started is then answered with RESULT_OK and the URI as data.
        shadowOf(picker.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(content));
        Intent request = shadowOf(picker).getNextStartedActivityForResult().intent;
        shadowOf(picker).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Test
    public void phoneAlbumAvatarPickSendsTheSavedCroppedPictureToUnity() throws Exception {
        app.startAndAgree();
        // With true the picture is cropped as an avatar, as the size checks below show; with false
        // it is copied as is.
        app.call("ShowPhoneAlbum true");
        Activity album = app.current;
        // app.current now points to the picker activity that the call started.
        assertTrue(album instanceof AlbumActivity);
        pick(album, Uri.parse("content://media/external/images/media/7"), png(600, 400));
        JSONObject sent = message("OnSelectPhoto");
        assertEquals(0, sent.getInt("errorCode"));
        Bitmap saved = BitmapFactory.decodeFile(sent.getString("data"));
        // A 600 by 400 picture comes back as a 256 by 256 square.
        assertEquals(256, saved.getWidth());
        assertEquals(256, saved.getHeight());
        assertTrue(album.isFinishing());
    }

    @Test
    public void photoPickCopiesPlainPicturesTakesCameraAvatarsAndFailsOnCancelOrNoPicture() throws Exception {
        app.startAndAgree();
        Activity game = app.current;
        byte[] picture = png(30, 20);
        app.call("ShowPhoneAlbum false");
        pick(app.current, Uri.parse("content://media/external/images/media/8"), picture);
        String path = message("OnSelectPhoto").getString("data");
        // In plain mode the bytes are copied into files/photos under a numeric name, so the saved
        // length equals the PNG's length.
        assertTrue(path, path.matches(".*/files/photos/photo_\\d+\\.png"));
        assertEquals(picture.length, new File(path).length());

        // Resetting current to the game activity makes the next call start from it rather than
        // from the picker.
        app.current = game;
        app.call("ShowPhoneAlbum false");
        // Bytes that do not decode as a picture give errorCode 1 with no path.
        pick(app.current, Uri.parse("content://media/external/images/media/9"), "not a picture".getBytes());
        assertEquals("{\"functionName\":\"OnSelectPhoto\",\"errorCode\":1}", AppDriver.lastMessage("OnSelectPhoto"));
        // Clearing the messages makes sure the next errorCode 1 comes from the cancel and not from
        // the earlier failure.
        UnityPlayer.messages.clear();
        app.current = game;
        // Argument 0 opens the avatar picker activity, while 1, below, asks the camera for a
        // capture.
        app.call("SelectAvatar 0");
        Activity picker = app.current;
        assertTrue(picker instanceof AvatarActivity);
        // A cancelled result with no data fails the pick and finishes the picker.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("{\"functionName\":\"OnSelectPhoto\",\"errorCode\":1}", AppDriver.lastMessage("OnSelectPhoto"));
        assertTrue(picker.isFinishing());

        app.current = game;
        app.call("SelectAvatar 1");
        Activity camera = app.current;
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera writes through the app's file provider to photos/camera.jpg under the files
        // dir, and the test fills that file itself just below.
        assertEquals("content://com.pelsarix.hsjg.xlcw.fileprovider/photos/camera.jpg", output.toString());
        File shot = new File(camera.getFilesDir(), "photos/camera.jpg");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            out.write(png(300, 500));
        }
        // The capture result carries no data, so the picture is read from the output file instead.
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        Bitmap avatar = BitmapFactory.decodeFile(message("OnSelectPhoto").getString("data"));
        assertEquals(256, avatar.getWidth());
        // The 300 by 500 shot is cropped to a 256-wide avatar, and the camera file is deleted
        // afterwards.
        assertFalse(shot.exists());
    }

    @Test
    public void batteryAndNetworkChangesReachUnity() throws Exception {
        app.startAndAgree();
        // Level 40 of scale 50 is reported as 40 * 100 / 50 = 80 percent, and the CHARGING status
        // as charging true.
        app.current.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 40)
                .putExtra(BatteryManager.EXTRA_SCALE, 50).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        // settle lets the broadcast be delivered before the message is read.
        app.settle();
        assertEquals("{\"event\":\"battery\",\"level\":80,\"charging\":true}", message("OnDeviceInfo").getString("data"));
        // With no scale extra, level 100 is still reported as 100.
        app.current.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        app.settle();
        assertEquals("{\"event\":\"battery\",\"level\":100,\"charging\":false}", message("OnDeviceInfo").getString("data"));

        ConnectivityManager manager = (ConnectivityManager) app.current.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow's active network decides the reported type: wifi and mobile here, and none
        // once the active network is null.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.current.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        app.settle();
        assertEquals("{\"event\":\"network\",\"type\":\"wifi\"}", message("OnDeviceInfo").getString("data"));
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        app.current.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        app.settle();
        assertEquals("{\"event\":\"network\",\"type\":\"mobile\"}", message("OnDeviceInfo").getString("data"));
        shadowOf(manager).setActiveNetworkInfo(null);
        app.current.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        app.settle();
        assertEquals("{\"event\":\"network\",\"type\":\"none\"}", message("OnDeviceInfo").getString("data"));
    }

    // ---- push address

    @Test
    public void shouldDownLoadSavesAndReturnsThePushInfo() throws Exception {
        app.startAndAgree();
        // The argument is the semicolon-joined address list, and the JSON served by the first
        // address that answers is returned.
        assertEquals(PUSH_INFO, app.call("shouldDownLoad " + PUSH));
        assertEquals(PUSH_INFO, read(new File(app.current.getFilesDir(), "xlcw/pushInfo.json")));
    }

    @Test
    public void shouldDownLoadFallsBackToTheSecondAddressAndStoresTheVersionWhenBothFail() throws Exception {
        app.startAndAgree();
        // An empty address list gives an empty string.
        assertEquals("", app.call("shouldDownLoad "));
        app.backend.firstPushAvailable = false;
        // With the first address down the second one answers, and no version is stored while an
        // answer is found.
        assertEquals(PUSH_INFO, app.call("shouldDownLoad " + PUSH));
        assertEquals("", SharedPreUtils.getString(app.current, "pushVersion", ""));
        app.backend.secondPushAvailable = false;
        // When both addresses fail, the call returns empty and stores "1", the version in the push
        // info fetched earlier.
        assertEquals("", app.call("shouldDownLoad " + PUSH));
        assertEquals("1", SharedPreUtils.getString(app.current, "pushVersion", ""));
        app.backend.firstPushAvailable = true;
        app.backend.secondPushAvailable = true;
        assertEquals("", app.call("shouldDownLoad " + PUSH)); // this version is not asked for again
    }

    @Test
    public void httpUtilReportsAFailedGetAndSendsFormFieldsEncoded() throws Exception {
        app.startAndAgree();
        String[] answer = new String[1];
        // The callback records which branch ran; the one-element array lets the anonymous class
        // write the result out.
        HttpUtil.HttpCallBack record = new HttpUtil.HttpCallBack() {
            @Override
            public void onFail(Object obj) {
                answer[0] = "fail";
            }

            @Override
            public void onSuccess(Object obj) {
                answer[0] = "ok " + obj;
            }
        };
        HttpUtil.HttpGet("http://127.0.0.1:18931/missing", record); // answers 404
        // The result is checked right after HttpGet returns, so the callback must already have run
        // by then.
        assertEquals("fail", answer[0]);
        Map<String, String> form = new LinkedHashMap<>();
        // A space, an ampersand, an equals sign and a non-ASCII character test the form encoding:
        // the space becomes +, & and = are percent-escaped, and the character is sent as its UTF-8
        // bytes.
        form.put("name", "a b&c=你");
        HttpUtil.HttpPostByForm(form, "http://127.0.0.1:18931/data", record); // the data server keeps bodies
        assertTrue(app.backend.dataBatches.contains("name=a+b%26c%3D%E4%BD%A0"));
    }

    // ---- crash-report user id

    @Test
    public void setBuglyUserIdReachesTheCrashReportSdk() throws Exception {
        app.startAndAgree();
        app.call("_setBuglyUserId u1");
        // The helper logs the id it received under its own tag before passing it on.
        assertEquals("setBuglyUserId >> u1", ShadowLog.getLogsForTag("BuglyCrashHelper").get(0).msg);
        // the crash-report SDK itself answers: it is not started in this build
        assertTrue(ShadowLog.getLogsForTag("CrashReport").get(0).msg.contains("has not been initialed"));
    }
}
