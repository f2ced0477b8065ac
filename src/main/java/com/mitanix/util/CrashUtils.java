package com.mitanix.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.mitanix.sdk.XLSDK;
import com.mitanix.tools.info.AppPackageInfo;
import com.mitanix.tools.log.LogArchive;
import com.mitanix.tools.log.XlcwLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.regex.Pattern;

/**
 * <pre>
 *     desc   : 崩溃相关工具类
 * </pre>
 */
@SuppressLint({"DefaultLocale", "SimpleDateFormat", "StaticFieldLeak"})
public final class CrashUtils {

    private static final String TAG = "CrashUtils";

    // Built once by initFirst. getCurrentCrashHead appends the per-crash details after it.
    private static String                                CRASH_HEAD;
    // Holds the handler that was in place before init. It is called once the log is written, so
    // the normal crash handling still runs.
    private static Thread.UncaughtExceptionHandler       DEFAULT_UNCAUGHT_EXCEPTION_HANDLER;
    // Created by initFirst and installed for all threads by init.
    private static Thread.UncaughtExceptionHandler       UNCAUGHT_EXCEPTION_HANDLER;
    // Created by the first crash whose log file could be created, and reused for later ones.
    private static ExecutorService                       sExecutor;

    // Set by init. It supplies the cache directory and the context for the memory figures in each
    // crash header.
    private static Application application = null;

    // Ends with a separator so a file name can be appended directly.
    private static String defaultDir;
    // Set by the handler for each crash and read by the write task, which opens fullPath in append
    // mode.
    private static String fileName;
    private static String fullPath;

    // setWebViewUserAgent only stores non-empty values. While this is null the header prints
    // "Null".
    private static String WEBVIEW_USERAGENT = null;

    private CrashUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    // True if the path already is a directory or was created with its parents. False for null, for
    // an existing non-directory, or when mkdirs fails.
    private static boolean createOrExistsDir(final File file) {
        return file != null && (file.exists() ? file.isDirectory() : file.mkdirs());
    }

    // An existing path counts only if it is a regular file. Otherwise the parent folders are made
    // first, and createNewFile returns false if the file appeared in between.
    private static boolean createOrExistsFile(final String filePath) {
        File file = new File(filePath);
        if (file.exists()) return file.isFile();
        if (!createOrExistsDir(file.getParentFile())) return false;
        try {
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    // Built at write time, not in init, so the memory figures, user agent and time describe the
    // moment of the crash. The time is printed as a readable date followed by epoch milliseconds
    // in parentheses.
    private static String getCurrentCrashHead() {
        StringBuilder sb = new StringBuilder();
        sb.append(CRASH_HEAD)
                .append("\nMemory Info        : ")
                .append(getMemoryInfo(application))
                .append(" ")
                .append("\nWebview Useragent  : ")
                .append(TextUtils.isEmpty(WEBVIEW_USERAGENT) ? "Null" : WEBVIEW_USERAGENT)
                .append("\nCrash Time         : ")
                .append(new Date().toString())
                .append(" (")
                .append(System.currentTimeMillis())
                .append(")")
                .append("\n")
                .append("************* Crash Log Head ****************")
                .append("\n\n");

        return sb.toString();
    }

    // Each size is written in the formatter's readable form, followed by the raw byte count in
    // parentheses. context must be non-null, because it supplies the ActivityManager.
    public static String getMemoryInfo(Context context) {

        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager            am         = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        am.getMemoryInfo(memoryInfo);

        long   totalMem   = memoryInfo.totalMem;
        long   availMem   = memoryInfo.availMem;
        String totalSize  = Formatter.formatFileSize(context, totalMem);
        String availSize  = Formatter.formatFileSize(context, availMem);
        boolean lowMemory  = memoryInfo.lowMemory;

        StringBuilder sb = new StringBuilder();
        sb.append("{ ")
                .append("totalMem:")
                .append(totalSize)
                .append("(")
                .append(totalMem)
                .append(")")
                .append(" availMem:")
                .append(availSize)
                .append("(")
                .append(availMem)
                .append(")")
                .append(" lowMemory:")
                .append(lowMemory)
                .append(" }");

        return sb.toString();
    }

    // Sizes are raw byte counts written as JSON strings, while lowMemory stays a bare boolean,
    // e.g. { "totalMem":"4000000000", "availMem":"1500000000", "lowMemory":false }.
    public static String getMemoryInfoJson(Context context) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager            am         = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        am.getMemoryInfo(memoryInfo);

        StringBuilder infoBuilder = new StringBuilder();
        infoBuilder.append("{")
                .append(" \"totalMem\":")
                .append("\"")
                .append(memoryInfo.totalMem )
                .append("\"")
                .append(", \"availMem\":")
                .append("\"" )
                .append(memoryInfo.availMem )
                .append("\"" )
                .append(", \"lowMemory\":")
                .append(memoryInfo.lowMemory )
                .append(" }");

        return infoBuilder.toString();
    }

    // Order matters here. initFirst creates the handler object installed at the end, and
    // defaultDir must be set before any crash reaches that handler, which builds its file path
    // from it.
    public static void init(Application application) {
        XlcwLog.privateD(TAG, "init >> ");
        CrashUtils.application = application;

        initFirst();

        // Resolves to cacheDir/xlcw/crash_log/ with a trailing separator.
        defaultDir = CrashUtils.application.getCacheDir() + File.separator + "xlcw" + File.separator + "crash_log" + File.separator;;

        XlcwLog.privateD(TAG, "init >> defaultDir:" + defaultDir);

        Thread.setDefaultUncaughtExceptionHandler(UNCAUGHT_EXCEPTION_HANDLER);
    }

    // Builds the static header, keeps whatever default handler is current, and creates the
    // replacement handler without installing it.
    private static void initFirst() {
        StringBuilder sb = new StringBuilder();
        sb.append("\n")
                .append("************* Android Crash Log Head ****************")
                .append("\n")
                .append("Device Manufacturer : ")
                .append(Build.MANUFACTURER)// 设备厂商
                .append("\n")
                .append("Device Model        : ")
                .append(Build.MODEL)// 设备型号(用户可见)
                .append("\n")
                .append("Android Version     : ")
                .append(Build.VERSION.RELEASE)// 系统版本(用户可见)
                .append("\n")
                .append("Android SDK         : ")
                .append(Build.VERSION.SDK_INT)// SDK版本
                .append("\n")
                .append("App PackageName     : ")
                .append(AppPackageInfo.getPackageName())
                .append("\n")
                .append("App VersionName     : ")
                .append(AppPackageInfo.getVersionName())
                .append("\n")
                .append("App VersionCode     : ")
                .append(AppPackageInfo.getVersionCode())
                .append("\n")
                .append("Xlcw Channel        : ")
                .append(XLSDK.getInstance().getCurrChannel())
                .append("\n")
                .append("Xlcw CCHID          : ")
                .append(XLSDK.getInstance().getCCHID());

        CRASH_HEAD = sb.toString();

        // 获取系统默认的UncaughtException处理器
        DEFAULT_UNCAUGHT_EXCEPTION_HANDLER = Thread.getDefaultUncaughtExceptionHandler();
        UNCAUGHT_EXCEPTION_HANDLER = new Thread.UncaughtExceptionHandler() {

            // The format has second precision, so two crashes in the same second share one file
            // name. The append-mode writer then adds the second log after the first.
            final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());

            @Override
            public void uncaughtException(Thread t, Throwable throwable) {
                XlcwLog.privateI(TAG, "uncaughtException -> 抓住了异常");
                // A null throwable returns without calling the previous handler.
                if (throwable == null) {
                    XlcwLog.privateI(TAG, "uncaughtException -> throwable == null");
                    return;
                }
                // The path comes from defaultDir, so the handler relies on init having set it.
                fileName =  format.format(new Date()) + ".log";
                fullPath = defaultDir + fileName;
                // If the file cannot be created, only the previous handler runs.
                if (!createOrExistsFile(fullPath)) {
                    if (DEFAULT_UNCAUGHT_EXCEPTION_HANDLER != null) {
                        DEFAULT_UNCAUGHT_EXCEPTION_HANDLER.uncaughtException(t, throwable);
                    }
                    return;
                }
                // The executor is created here on the first crash that gets past the file check.
                if (sExecutor == null) {
                    sExecutor = Executors.newSingleThreadExecutor();
                }
                // The write runs on a single background thread. The previous handler, which may
                // end the process, is called only after the write has finished.
                Future<?> write = sExecutor.submit(new Runnable() {
                    @Override
                    public void run() {
                        // Append mode keeps any text already in a file of the same name.
                        // try-with-resources closes the writer even if the upload call throws.
                        try (PrintWriter pw = new PrintWriter(new FileWriter(fullPath, true))) {
                            pw.write(getCurrentCrashHead());
                            // printStackTrace already prints the cause chain as Caused by
                            // sections, so the loop below writes each cause's trace a second time
                            // in full.
                            throwable.printStackTrace(pw);
                            Throwable cause = throwable.getCause();
                            // 循环输出 caused by
                            while (cause != null) {
                                cause.printStackTrace(pw);
                                cause = cause.getCause();
                            }
                            pw.flush(); // the upload reads the file from another thread
                            // 上传异常
                            toDoUploadCrash();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                try {
                    write.get();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached whether the write succeeded or failed, so once the file existed the
                // previous handler always receives the crash.
                if (DEFAULT_UNCAUGHT_EXCEPTION_HANDLER != null) {
                    DEFAULT_UNCAUGHT_EXCEPTION_HANDLER.uncaughtException(t, throwable);
                }
            }
        };
    }

    //读文件
    private static String readTxtFile(File file) {
        // Decodes the file as UTF-8 and ends every line with a newline, so a last line without one
        // gains one. Returns null on any read error.
        try {
            StringBuilder sb = new StringBuilder();
            InputStreamReader inputReader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8);
            BufferedReader bufferReader = new BufferedReader(inputReader);
            String line;
            //分行读取
            while ((line = bufferReader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
            inputReader.close();
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // Null or empty values are ignored, so a user agent set earlier is kept.
    public static void setWebViewUserAgent(String userAgent) {
        if ( TextUtils.isEmpty(userAgent) ) {
            return;
        }
        WEBVIEW_USERAGENT = userAgent;
    }

    // Returns at once while an upload pass is running. isRun is set before the worker thread
    // starts, so two close calls do not both upload the same files.
    public static synchronized void toDoUploadCrash() {
        XlcwLog.privateD(TAG, "toDoUploadCrash called ");

        if ( isRun ) {
            return;
        }

        File file = new File(defaultDir);

        // Nothing happens when the folder does not exist yet, as before the first crash log is
        // written.
        if (file.exists() && file.isDirectory()) {

            // The listing is taken on the caller's thread, so logs created after this point wait
            // for the next pass.
            final File[] files = file.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    // Pattern.matches needs the whole name to match, so "a.log" is taken but
                    // "a.log.bak" is not.
                    return Pattern.matches(".*\\.log", name);
                }
            });

            if ( files != null && files.length > 0 ) {
                isRun = true;
                // Files are uploaded one at a time on a new thread, so the caller is not held up
                // by reading or reporting them.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (File crashLogFile : files) {
                            uploadCrash(crashLogFile);
                        }
                        // Cleared only after the loop has gone through all files, which lets the
                        // next call start a new pass.
                        isRun = false;
                    }
                }).start();
            }
        }
    }

    private static volatile boolean isRun = false;

    // Handles one file: it skips a missing one, reads it, appends the text to LogArchive, reports
    // it through XLSDK.onResult under the crash_log key, then deletes it.
    private static void uploadCrash( File crashLogFile ) {
        if (crashLogFile==null || !crashLogFile.exists() || !crashLogFile.isFile()){
            return;
        }

        XlcwLog.privateD(TAG, "uploadCrash start -> fileName:" + crashLogFile.getName());

        String crashLog = readTxtFile(crashLogFile);

        XlcwLog.privateD(TAG, "uploadCrash -> crashLog:" + crashLog);

        // An empty or unreadable file returns here before deletion, so it stays in the folder and
        // is read again on every later pass.
        if ( TextUtils.isEmpty(crashLog) ) {
            return;
        }

        LogArchive.appendWriteNow(crashLog);

        Bundle data = new Bundle();
        data.putString("crash_log", crashLog);

        // 上报异常日志
        XLSDK.getInstance().onResult(
                28,
                "上报异常",
                data);

        // 上报后删除该日志文件
        if (crashLogFile.exists() && crashLogFile.isFile()) {
            // Deletion happens only after the report call returns. A failed delete is just logged,
            // and the file is reported again on the next pass.
            boolean deleteResult = crashLogFile.delete();
            XlcwLog.privateW(TAG, "uploadCrash delete crashLogFile:" + deleteResult);
        }
    }
}
