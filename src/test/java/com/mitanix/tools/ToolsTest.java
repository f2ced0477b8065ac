/*
 * Robolectric tests that call the tools library and some SDK classes with concrete input and check
 * exact results: HTTP bodies from a local server, the stored uid, hash digests, reflection
 * helpers, language codes, permissions, typed params, role data and billing ranges. Several tests
 * fill process-wide singletons, so an @After hook nulls them by reflection before the next test
 * runs.
 */
package com.mitanix.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Environment;

import com.mitanix.best.PlatFormUtils;
import com.mitanix.sdk.SDKParams;
import com.mitanix.sdk.data.GameRoleInfo;
import com.mitanix.sdk.data.ReportBillingInfo;
import com.mitanix.sdk.utils.EncryptUtils;
import com.mitanix.tools.algorithm.Encryption;
import com.mitanix.tools.base.XHttpUtils;
import com.mitanix.tools.base.XUidUtils;
import com.mitanix.tools.runtime.LanguageUtils;
import com.mitanix.tools.runtime.PermissionUtils;
import com.mitanix.tools.runtime.ReflexUtils;
import com.mitanix.util.RoleJsonData;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The tools library's public calls on real input. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
    /**
     * The Robolectric application, used as the Context and as the source of the files and cache
     * dirs the tests write to.
     */
    private final Application ctx = RuntimeEnvironment.getApplication();

    /** The singletons this test fills must not reach the next test class. */
    @After
    public void clearSingletons() throws Exception {
        // Only these three classes are reset; a singleton from any other class used here would
        // need to be added to this list.
        for (Class<?> cls : new Class<?>[]{GameRoleInfo.class, ReportBillingInfo.class, XUidUtils.class}) {
            for (Field f : cls.getDeclaredFields()) {
                // A field typed as the class itself is taken as its stored instance; f.set(null,
                // ...) works only because such a field is static.
                if (f.getType() == cls) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    @Test
    public void httpGetAndPostGiveTheBodyOnlyOn200() throws Exception {
        // Port 0 lets the OS pick a free loopback port, which is read back below to build the base
        // URL.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            byte[] in = ex.getRequestBody().readAllBytes();
            // Only /ok answers 200; other paths answer 404 with the same body, so a null result
            // shows the body is dropped on non-200.
            boolean ok = ex.getRequestURI().getPath().equals("/ok");
            // GET returns fixed UTF-8 text with Chinese characters to test decoding; POST echoes
            // the request body so the test sees exactly what was sent.
            byte[] out = ex.getRequestMethod().equals("GET") ? "ok 你好".getBytes(StandardCharsets.UTF_8) : in;
            ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
            // The length is in bytes, not chars: "ok 你好" is 9 bytes, 3 for "ok " and 3 for each
            // Chinese character.
            ex.sendResponseHeaders(ok ? 200 : 404, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            assertEquals("ok 你好", XHttpUtils.get(base + "/ok"));
            // A 404 gives null, not the 404 body.
            assertNull(XHttpUtils.get(base + "/missing"));
            // form fields are sent URL-encoded as UTF-8; the server echoes them back
            assertEquals("a=1&b=%E4%BD%A0", XHttpUtils.request_post(base + "/ok",
                    Arrays.asList(new BasicNameValuePair("a", "1"), new BasicNameValuePair("b", "你")), 3000));
            assertNull(XHttpUtils.request_post(base + "/missing", Arrays.asList(new BasicNameValuePair("a", "1")), 3000));
            byte[] raw = {1, 2, 3, (byte) 0xff};
            // The byte[] overload returns the raw bytes, so 0xff comes back unchanged without any
            // text decoding.
            assertArrayEquals(raw, XHttpUtils.request_post(base + "/ok", raw, 3000));
            assertNull(XHttpUtils.request_post(base + "/missing", raw, 3000));
        } finally {
            server.stop(0);
        }
        // After stop(0) the port is closed, so the connection failure is also expected as null.
        assertNull(XHttpUtils.get(base + "/ok"));   // nobody listening
    }

    @Test
    public void uidIsStableAndRestoredFromTheOtherCopy() throws Exception {
        // Marking external storage as mounted lets XUidUtils keep a copy there as well as the one
        // under the files dir.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String dir = "com.mitanix.hxct.mgdd.account/fps_account";
        File external = new File(Environment.getExternalStorageDirectory(), dir);
        File internal = new File(ctx.getFilesDir(), dir);

        String uid = new XUidUtils(ctx).getUid();
        // The uid must be 10 lowercase letters or digits, match both files and match the shared
        // instance.
        assertTrue(uid, uid.matches("[0-9a-z]{10}"));
        assertEquals(uid, read(external));
        assertEquals(uid, read(internal));
        assertEquals(uid, XUidUtils.getInstance(ctx).getUid());

        // One copy is deleted at a time: a new XUidUtils must still return the same uid and write
        // the missing copy back from the other.
        assertTrue(internal.delete());
        assertEquals(uid, new XUidUtils(ctx).getUid());
        assertEquals(uid, read(internal));
        assertTrue(external.delete());
        assertEquals(uid, new XUidUtils(ctx).getUid());
        assertEquals(uid, read(external));

        // the private copy wins when the two differ
        Files.write(external.toPath(), "zzzzzzzzzz".getBytes(StandardCharsets.UTF_8));
        // The differing external file is overwritten with the internal value.
        assertEquals(uid, new XUidUtils(ctx).getUid());
        assertEquals(uid, read(external));
    }

    @Test
    public void encryptionAndEncryptUtilsGiveKnownHashes() throws Exception {
        // Expected lowercase hex digests of "abc"; Encryption and EncryptUtils must give the same
        // strings.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Encryption.encodeMD5("abc"));
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", Encryption.encodeSHA1("abc"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", EncryptUtils.md5("abc"));
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", EncryptUtils.sha("abc"));

        // 0x00, 0x80 and 0xff catch sign and zero-padding errors in the hex output; the reference
        // digests come from the hex helper.
        byte[] bytes = {0, 1, (byte) 0x80, (byte) 0xff, 0x0a};
        assertEquals(hex("MD5", bytes), Encryption.encodeMD5(bytes));
        assertEquals(hex("SHA-1", bytes), Encryption.encodeSHA1(bytes));

        // 2500 bytes: two full 1024-byte reads and a short last one
        byte[] data = new byte[2500];
        new Random(1).nextBytes(data);
        // The file overloads must match the digest of the same bytes hashed in memory.
        File file = new File(ctx.getCacheDir(), "data.bin");
        Files.write(file.toPath(), data);
        assertEquals(hex("MD5", data), Encryption.encodeMD5(file));
        assertEquals(hex("SHA-1", data), Encryption.encodeSHA1(file));

        File empty = new File(ctx.getCacheDir(), "empty.bin");
        Files.write(empty.toPath(), new byte[0]);
        // Empty or null input of every kind gives null rather than a digest of nothing;
        // EncryptUtils also treats whitespace-only text as empty.
        assertNull(Encryption.encodeMD5(""));
        assertNull(Encryption.encodeSHA1((String) null));
        assertNull(Encryption.encodeMD5(new byte[0]));
        assertNull(Encryption.encodeMD5(empty));
        assertNull(Encryption.encodeSHA1(new File(ctx.getCacheDir(), "missing.bin")));
        assertNull(EncryptUtils.md5("  "));
        assertNull(EncryptUtils.sha(null));
    }

    /** Read, set and called through ReflexUtils. */
    public static class Target {
        public static String NAME = "target";
        public static int COUNT = 3;
        public static boolean ON = true;
        public String label = "fresh";
        /**
         * Private, so the getField, setField and greet checks show ReflexUtils reaches private
         * members.
         */
        private int secret = 7;

        public static String ping() {
            return "pong";
        }

        public String greet(String who) {
            return "hi " + who + " " + secret;
        }
    }

    @Test
    public void reflexUtilsReadsAndSetsFieldsAndCallsMethods() throws Exception {
        assertEquals("target", ReflexUtils.getString(Target.class, "NAME"));
        assertEquals(3, ReflexUtils.getInt(Target.class, "COUNT"));
        assertTrue(ReflexUtils.getBoolean(Target.class, "ON"));
        // label is an instance field, yet reading it by class name gives its initial value
        // "fresh".
        assertEquals("fresh", ReflexUtils.getString(Target.class.getName(), "label"));
        assertEquals(3, ReflexUtils.getInt(Target.class.getName(), "COUNT"));

        Target t = new Target();
        assertEquals(7, ReflexUtils.getField(Target.class, "secret", t));
        ReflexUtils.setField(Target.class, "secret", t, 9);
        ReflexUtils.setField(Target.class, "label", t, "set");
        assertEquals("set", t.label);
        // greet reports secret as 9, so the setField above changed this very object.
        assertEquals("hi Ann 9", ReflexUtils.callMethod(Target.class, "greet", new Class<?>[]{String.class}, t, new Object[]{"Ann"}));
        assertEquals("pong", ReflexUtils.callMethod(Target.class, "ping", null));

        assertSame(Target.class, ReflexUtils.getDeclaredClasses(ToolsTest.class, "Target"));
        assertTrue(ReflexUtils.existsClass("com.mitanix.sdk.SDKParams"));
        assertFalse(ReflexUtils.existsClass("com.mitanix.NoSuchClass"));
        assertFalse(ReflexUtils.existsClass((Class<?>) null));
    }

    @Test
    public void languageCodeKeepsChineseScriptAndFallsBackToEn() {
        // Chinese keeps its script subtag so Hant and Hans stay apart, while plain zh stays zh.
        assertEquals("zh-Hant", LanguageUtils.getFormatLanguageCode(Locale.forLanguageTag("zh-Hant-TW")));
        assertEquals("zh-Hans", LanguageUtils.getFormatLanguageCode(Locale.forLanguageTag("zh-Hans-CN")));
        assertEquals("zh", LanguageUtils.getFormatLanguageCode(Locale.CHINA));
        // Other languages drop the script: sr-Latn gives sr.
        assertEquals("sr", LanguageUtils.getFormatLanguageCode(Locale.forLanguageTag("sr-Latn")));
        assertEquals("en", LanguageUtils.getFormatLanguageCode(null));
        // A null locale and the root locale, whose language is empty, both fall back to en.
        assertEquals("en", LanguageUtils.getFormatLanguageCode(Locale.ROOT));
        Locale old = Locale.getDefault();
        try {
            // The default locale is changed for this check, and the finally block restores it so
            // later tests keep their locale.
            Locale.setDefault(Locale.forLanguageTag("zh-Hant-HK"));
            assertEquals("zh-Hant", LanguageUtils.getFirstSystemLanguageCode());
        } finally {
            Locale.setDefault(old);
        }
    }

    @Test
    public void permissionUtilsTellsGrantedFromDenied() {
        shadowOf(ctx).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(PermissionUtils.isExternalPermissionGranted(ctx));
        assertTrue(PermissionUtils.isPermissionGranted(ctx, Manifest.permission.WRITE_EXTERNAL_STORAGE));
        shadowOf(ctx).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        assertFalse(PermissionUtils.isReadPhoneStatePermissionGranted(ctx));
        // An empty permission name counts as not granted.
        assertFalse(PermissionUtils.isPermissionGranted(ctx, ""));
    }

    @Test
    public void platFormUtilsReadsItsAssetAndSplitsRows() {
        // A name that is not there gives "" rather than null.
        assertEquals("3", PlatFormUtils.getValueByName(ctx, "sdktype"));
        assertEquals("", PlatFormUtils.getValueByName(ctx, "absent"));
        String[][] rows = PlatFormUtils.getTwoDimensionalArray(new String[]{"a,b,c", "d,e", "f,g,h"});
        // Rows split on commas into equal-width rows; the short row "d,e" ends with a null.
        assertArrayEquals(new String[][]{{"a", "b", "c"}, {"d", "e", null}, {"f", "g", "h"}}, rows);
        // No rows gives null, not an empty array.
        assertNull(PlatFormUtils.getTwoDimensionalArray(new String[0]));
    }

    @Test
    public void sdkParamsParsesTypedValues() {
        Map<String, String> src = new HashMap<>();
        // "TRUE" parses as true regardless of case, and other text such as "yes" reads as false.
        src.put("bool", "TRUE");
        src.put("no", "yes");
        src.put("int", "42");
        // 9000000000 is above Integer.MAX_VALUE, so getLong has to parse it as a long.
        src.put("long", "9000000000");
        src.put("double", "2.25");
        src.put("float", "1.5");
        src.put("short", "-7");
        src.put("byte", "8");
        SDKParams p = new SDKParams(src);
        src.put("int", "0");          // the params keep their own copy
        assertEquals(Boolean.TRUE, p.getBoolean("bool"));
        assertEquals(Boolean.FALSE, p.getBoolean("no"));
        assertEquals(Integer.valueOf(42), p.getInt("int"));
        assertEquals(Long.valueOf(9000000000L), p.getLong("long"));
        assertEquals(Double.valueOf(2.25), p.getDouble("double"));
        assertEquals(Float.valueOf(1.5f), p.getFloat("float"));
        assertEquals(Short.valueOf((short) -7), p.getShort("short"));
        assertEquals(Byte.valueOf((byte) 8), p.getByte("byte"));
        // Missing keys give null from the boxed getters, not zero or false.
        assertNull(p.getBoolean("absent"));
        assertNull(p.getLong("absent"));
        assertNull(p.getInt("absent"));
        assertFalse(p.contains("absent"));
    }

    @Test
    public void roleJsonDataUpdatesGameRoleInfoAndKeepsOldValuesForEmptyFields() {
        GameRoleInfo info = GameRoleInfo.getInstance();
        // roleLevel and balance arrive as JSON numbers and are read back as strings, so 1.5
        // becomes "1.5".
        RoleJsonData.newBuild("{\"zoneId\":\"z1\",\"serverId\":\"7\",\"serverName\":\"S7\",\"roleId\":\"r1\","
                + "\"roleName\":\"Ann\",\"roleLevel\":30,\"vipLevel\":\"2\",\"balance\":1.5,\"partyName\":\"P\","
                + "\"roleFirstAmount\":\"6\",\"roleTotalAmount\":\"60\",\"roleOnlineSecond\":\"3600\"}");
        // The second update sets a new level and total; the empty roleName keeps "Ann" and absent
        // keys keep their values.
        RoleJsonData.newBuild("{\"roleLevel\":\"31\",\"roleName\":\"\",\"roleTotalAmount\":\"66\"}");
        // Text that is not JSON changes nothing and must not throw.
        RoleJsonData.newBuild("not json");
        assertEquals("31", info.getRoleLevel());
        assertEquals("Ann", info.getRoleName());
        assertEquals("7", info.getServerId());
        assertEquals("S7", info.getServerName());
        assertEquals("z1", info.getZoneId());
        assertEquals("r1", info.getRoleId());
        assertEquals("2", info.getRoleVipLevel());
        assertEquals("1.5", info.getRoleBalance());
        assertEquals("P", info.getRolePartyName());
        // Amounts and online seconds come back as numbers though they were sent as strings.
        assertEquals(6, info.getRoleFirstAmount());
        assertEquals(66, info.getRoleTotalAmount());
        assertEquals(3600, info.getRoleOnlineSecond());
    }

    @Test
    public void reportBillingPicksTheRangeAndReplacementPrice() {
        ReportBillingInfo rb = ReportBillingInfo.getInstance();
        // Each comma-separated entry is read as low-high-rate-price-mode, as the checks below use
        // it; "bad-entry" and "50-60" are the malformed ones.
        rb.parsingData("0-10-100-6-0,10-20-0-20-1,20-30-0-30-0,30-40-100,bad-entry,50-60");
        assertTrue(rb.isExistsConfig());
        assertEquals(6, rb.getReportPrice("5"));     // rate 100: replaced
        assertEquals(6, rb.getReportPrice("10"));    // upper bound included
        assertEquals(11, rb.getReportPrice("11"));   // rate 0, mode 1: order price
        assertEquals(0, rb.getReportPrice("25"));    // rate 0, mode 0: zero
        assertEquals(0, rb.getReportPrice("35"));    // no price given: 0
        assertEquals(55, rb.getReportPrice("55"));   // malformed entry dropped: unchanged
        assertEquals(99, rb.getReportPrice("99"));   // outside every range: unchanged
        rb.parsingData("");                          // empty keeps the old config
        assertEquals(6, rb.getReportPrice("5"));
    }

    private static String hex(String alg, byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance(alg).digest(data)) {
            // %02x keeps leading zeros, so every byte gives two lowercase hex digits, the same
            // form the library must return.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static String read(File f) throws Exception {
        // Reads the whole file as UTF-8 so it can be compared with the uid string.
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }
}
