/*
 * Checks the app's own analytics pipeline from end to end: events passed to _gameEvent become rows
 * of the reissue_log SQLite table, a poller posts them in JSON array batches to the backend's data
 * endpoint, and rows are deleted only after a "success" answer. The rows helper reads the table
 * directly while sent scans every batch the backend recorded, so each test can compare what is
 * queued with what arrived. Posting happens on a background thread, so tests wait with settleUntil
 * instead of a fixed number of settles. Calling app.strategy directly skips AppDriver's settle,
 * which lets a test count rows before the poller has run.
 */
package com.pelsarix.hsjg.xlcw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Looper;

import com.dratalix.union.open.channel.SQMiddleController;
import com.mitanix.analytics.XlcwAnalytics;
import com.mitanix.analytics.report.ReportReissueDB;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Self analytics (SQLite queue, poller, device info, step points), channel analytics. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    /**
     * The tests that point the analytics at another address restore this one in a finally block,
     * so later events post to the backend again.
     */
    private static final String DATA_URL = "http://127.0.0.1:18931/data";
    /**
     * A step point 11: sent without a step point 9 before it, it also queues the make-up step
     * 10155.
     */
    private static final String STEP_11 = "{\"isSelfSDK\":true,\"type\":\"step_point\",\"point\":\"11\"}";

    @Rule
    public final AppDriver app = new AppDriver();

    /**
     * The id is joined as text, so task(0) and task("0") give the same quoted id.
     */
    private static String task(Object id) {
        return "{\"isSelfSDK\":true,\"type\":\"task\",\"id\":\"" + id + "\"}";
    }

    /** Started and initialised, with the SDK's own start-up events already sent. */
    private void started() throws Exception {
        app.startAndAgree();
        app.call("_init");
        // Waiting for an empty queue keeps the start-up steps and device info out of later row
        // counts.
        settleUntil(() -> rows().isEmpty());
    }

    /** The poller posts from a background thread: settles until the condition holds. */
    private void settleUntil(BooleanSupplier condition) {
        // Up to 40 settles of 10 s app time each (400 s in all) before the final assertion fails
        // the test.
        for (int i = 0; i < 40 && !condition.getAsBoolean(); i++) app.settle();
        assertTrue(condition.getAsBoolean());
    }

    /** The app's queue table: {request_data, frequency, request_url} per row. */
    private static List<String[]> rows() {
        List<String[]> rows = new ArrayList<>();
        // A fresh helper per read, closed in finally, so every call sees the rows committed so
        // far.
        ReportReissueDB db = new ReportReissueDB(RuntimeEnvironment.getApplication());
        try (Cursor cursor = db.getReadableDatabase().rawQuery(
                "SELECT request_data, frequency, request_url FROM reissue_log ORDER BY _id", null)) {
            while (cursor.moveToNext()) rows.add(new String[]{cursor.getString(0), cursor.getString(1), cursor.getString(2)});
        } finally {
            db.close();
        }
        // Rows come back in insertion order (by _id); index 1 of each array is the row's failure
        // count.
        return rows;
    }

    /** Every event the data server received whose key has this value. */
    private List<JSONObject> sent(String key, String value) {
        List<JSONObject> found = new ArrayList<>();
        try {
            // A copy, because the server thread may append batches while they are scanned.
            for (String batch : new ArrayList<>(app.backend.dataBatches)) {
                JSONArray events = new JSONArray(batch);
                for (int i = 0; i < events.length(); i++) {
                    if (value.equals(events.getJSONObject(i).optString(key))) found.add(events.getJSONObject(i));
                }
            }
        } catch (Exception e) {
            // Rethrown unchecked so the helper can be used inside a BooleanSupplier, which cannot
            // throw checked exceptions.
            throw new AssertionError(e);
        }
        return found;
    }

    // A self event is queued in SQLite, posted with the base fields, deleted on "success";
    // point 11 without point 9 adds the make-up step once.
    @Test
    public void selfEventIsQueuedPostedWithBaseFieldsAndDeleted() throws Exception {
        started();
        app.strategy._gameEvent(STEP_11);
        // Called on the strategy directly, so nothing has settled yet and both rows are still
        // queued.
        assertEquals(2, rows().size()); // point 11 and the make-up step 10155
        settleUntil(() -> rows().isEmpty());
        JSONObject event = sent("point", "11").get(0);
        assertEquals(1001, event.get("game_id"));
        assertEquals(1, event.get("os"));
        assertEquals(XlcwAnalytics.getInstance().getUUID(), event.getString("uuid"));
        assertFalse(event.getString("uuid").isEmpty());
        assertFalse(event.getString("event_time").isEmpty());
        assertEquals(1, sent("point", "10155").size());
        // A second point 11, still without point 9, adds no second 10155: the make-up step is sent
        // once only.
        app.call("_gameEvent " + STEP_11);
        settleUntil(() -> sent("point", "11").size() == 2);
        assertEquals(1, sent("point", "10155").size());
    }

    @Test
    public void makeUpStepOnlyForStepPointElevenWithoutNine() throws Exception {
        started();
        app.strategy._gameEvent("{\"isSelfSDK\":true,\"type\":\"task\",\"point\":\"11\"}");
        app.strategy._gameEvent("{\"isSelfSDK\":true,\"type\":\"step_point\",\"point\":\"9\"}");
        app.strategy._gameEvent(STEP_11);
        app.strategy._gameEvent("{\"isSelfSDK\":true,\"point\":\"12\"}"); // no table type: dropped
        app.strategy._gameEvent("{\"isSelfSDK\":true,"); // not JSON: dropped
        // Three rows: the task point 11, step 9 and step 11; the event with no table type and the
        // malformed JSON are never stored, and step 11 after step 9 adds no make-up step.
        assertEquals(3, rows().size());
        settleUntil(() -> rows().isEmpty());
        assertEquals(0, sent("point", "10155").size());
        assertEquals(0, sent("point", "12").size());
    }

    @Test
    public void sdkStepsAndDeviceInfoAreSentFromStartDeviceInfoOnceMoreWithCoreLevel() throws Exception {
        started();
        // The SDK's own start-up steps, sent during _init.
        for (String step : Arrays.asList("10010", "10020", "10030", "10040", "10050")) {
            assertFalse(step, sent("point", step).isEmpty());
        }
        settleUntil(() -> !sent("type", "device").isEmpty()); // a new device: sent at start
        assertEquals(1, sent("type", "device").size());
        assertEquals("0", sent("type", "device").get(0).getString("core_level"));
        // A core level of 0 does not send the device info again.
        app.call("_reportDeviceInfo {\"core_level\":0}"); // no level yet: still owed
        app.call("_reportDeviceInfo {\"core_level\":2,\"gpu_name\":\"Mali\"}");
        // Each _reportDeviceInfo call adds one 10220 point, while the device info is resent only
        // for the first nonzero level.
        settleUntil(() -> sent("type", "device").size() == 2 && sent("point", "10220").size() == 2);
        JSONObject device = sent("type", "device").get(1);
        assertEquals(2, device.getInt("core_level"));
        assertEquals("Mali", device.getString("gpu_name"));
        assertEquals(1001, device.get("game_id"));
        // The third call adds a 10220 point but no third device event.
        app.call("_reportDeviceInfo {\"core_level\":3}"); // sent once only
        settleUntil(() -> sent("point", "10220").size() == 3);
        assertEquals(2, sent("type", "device").size());
    }

    @Test
    public void batchesHoldAtMostTwentyRows() throws Exception {
        started();
        for (int i = 0; i < 25; i++) app.strategy._gameEvent(task(i));
        settleUntil(() -> rows().isEmpty());
        List<Integer> sizes = new ArrayList<>();
        for (String batch : app.backend.dataBatches) {
            if (batch.contains("\"type\":\"task\"")) sizes.add(new JSONArray(batch).length());
        }
        // 25 queued events go out as one batch of 20 and then one of 5, oldest first.
        assertEquals(Arrays.asList(20, 5), sizes);
        assertEquals("0", sent("type", "task").get(0).getString("id"));
    }

    @Test
    public void tenthEventWhileABatchIsInFlightDoesNotSendItAgain() throws Exception {
        started();
        app.strategy._gameEvent(task("first"));
        // While this lock is held the backend cannot record or answer a batch, so the first batch
        // stays in flight.
        synchronized (app.backend.dataBatches) { // the data server cannot answer meanwhile
            // 120 s of app time lets the poller post the batch holding "first".
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120)); // the batch is posted
            // The tenth new event makes the poller run at once while "first" is still unanswered.
            for (int i = 0; i < 10; i++) app.strategy._gameEvent(task(i)); // the tenth polls at once
            shadowOf(Looper.getMainLooper()).idle();
        }
        settleUntil(() -> rows().isEmpty());
        // Exactly one post of "first" shows the in-flight row was not picked up a second time.
        assertEquals(1, sent("id", "first").size());
    }

    @Test
    public void rowsStayUntilTheServerAnswersSuccess() throws Exception {
        started();
        // Any answer other than "success" leaves the row in the table.
        app.backend.dataAnswer = "{\"message\":\"busy\"}";
        app.call("_gameEvent " + task("kept"));
        // Two or more posts of the same id show the row was kept and retried.
        settleUntil(() -> sent("id", "kept").size() >= 2); // posted, kept, posted again
        assertEquals(1, rows().size());
        app.backend.dataAnswer = "{\"message\":\"success\"}";
        settleUntil(() -> rows().isEmpty());
    }

    @Test
    public void failedPostsRaiseRetryCountBackOffAndDoNotHoldBackNewRows() throws Exception {
        started();
        // Changed only while the event is queued, so that row keeps this failing address while
        // later rows get the restored one.
        XlcwAnalytics.getInstance().setHttpAddress("http://127.0.0.1:18931/missing"); // answers 404
        try {
            app.strategy._gameEvent(task("lost"));
        } finally {
            XlcwAnalytics.getInstance().setHttpAddress(DATA_URL);
        }
        // Each failed post raises the row's frequency column; five failures 3 s apart bring it to
        // 5.
        settleUntil(() -> "5".equals(rows().get(0)[1])); // every failed post counted, 3 s apart
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
        app.settle(); // 100-110 s after the fifth failure
        // Still 5 after 100 to 110 s, so no sixth post was made: after five failures in a row the
        // poller waits 120 s.
        assertEquals("5", rows().get(0)[1]); // after five failures in a row: 120 s between polls
        app.strategy._gameEvent(task("fresh"));
        // The new row is posted first even though the failing row is older.
        settleUntil(() -> sent("id", "fresh").size() == 1); // least-tried rows go first
        assertEquals(1, rows().size());
        assertTrue(rows().get(0)[0].contains("lost"));
        assertEquals(0, sent("id", "lost").size());
    }

    @Test
    public void rowsWithoutAValidUrlAreNeitherStoredNorSent() throws Exception {
        started();
        // An address without a scheme: the event is neither stored nor sent.
        XlcwAnalytics.getInstance().setHttpAddress("data-server");
        try {
            app.strategy._gameEvent(task("nowhere"));
            assertTrue(rows().isEmpty());
        } finally {
            XlcwAnalytics.getInstance().setHttpAddress(DATA_URL);
        }
        // A row with an ftp address, written straight into the table.
        ReportReissueDB db = new ReportReissueDB(RuntimeEnvironment.getApplication()); // a row left by an older queue
        ContentValues old = new ContentValues();
        old.put("request_url", "ftp://old");
        old.put("request_data", "[" + task("old") + "]");
        old.put("frequency", 0);
        old.put("last_time", 0);
        db.getWritableDatabase().insert("reissue_log", null, old);
        db.close();
        app.call("_gameEvent " + task("new"));
        // The poller removes the ftp row without posting it, and the empty table shows it was not
        // kept either.
        settleUntil(() -> rows().isEmpty());
        assertEquals(1, sent("id", "new").size());
        assertEquals(0, sent("id", "old").size());
        assertEquals(0, sent("id", "nowhere").size());
    }

    // An event not meant for the SDK's own analytics goes to the channel (aggregator).
    @Test
    public void channelEventReachesAggregator() throws Exception {
        app.startAndAgree();
        app.call("_init");
        // Without isSelfSDK the event is handed to the channel controller as the same text.
        app.call("_gameEvent {\"type\":\"level\",\"level\":5}");
        assertEquals(Arrays.asList("{\"type\":\"level\",\"level\":5}"), SQMiddleController.getInstance().gameEvents);
    }

    @Test
    public void selfBadAndCustomEventsDoNotGoToTheChannel() throws Exception {
        started();
        app.strategy._gameEvent(task("self"));
        app.strategy._gameEvent("{\"type\":");
        // A custom report is not forwarded to the channel either.
        app.strategy._customReportEvent("{\"type\":\"custom\"}"); // dropped by the channel plugin
        assertTrue(SQMiddleController.getInstance().gameEvents.isEmpty());
        // Only the self event is stored; the malformed JSON goes nowhere.
        assertEquals(1, rows().size());
        assertTrue(rows().get(0)[0].contains("\"id\":\"self\""));
    }
}
