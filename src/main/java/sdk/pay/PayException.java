/*
 * Installs itself as the process-wide uncaught exception handler and keeps the previous default.
 * On a crash it starts CrashToastRunnable on a new thread, appends the stack trace to a
 * timestamped log file in a package-named folder on external storage, and then kills the process.
 * One lazily created instance comes from the holder class. init installs the handler and also
 * stores the Context that saveCrashLog needs for the package name.
 */
package sdk.pay;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PayException implements Thread.UncaughtExceptionHandler {

    Context mContext;
    /**
     * SimpleDateFormat is not thread-safe, and the handler runs on whichever thread crashed, so
     * each thread gets its own formatter.
     */
    private static final ThreadLocal<SimpleDateFormat> dateFormatHolder = new ThreadLocalDateFormat();
    private Thread.UncaughtExceptionHandler defaultHandler;

    private PayException() {
    }

    /**
     * 获取类实例
     *
     * @return PayException
     */
    public static PayException getInstance() {
        return PayExceptionHolder.instance;
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        this.mContext = context;
        // The old default is saved before it is replaced, so uncaughtException can still delegate
        // to it.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // A non-null throwable is always handled here and ends in killProcess. The previous
        // default handler is used only when ex is null.
        boolean handled = false;
        if (ex != null) {
            // The runnable runs at the same time as the log write, and killProcess right afterward
            // ends it along with the process.
            new Thread(new CrashToastRunnable(this)).start();

            saveCrashLog(ex);

            handled = true;
        }
        if (!handled && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);

        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * 保存异常到本地文件
     */
    private void saveCrashLog(Throwable ex) {

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);

        // Each printStackTrace call already includes that throwable's causes, and each cause is
        // then printed again on its own. For A caused by B, the output holds A's trace, which
        // lists B, followed by B's trace.
        do {
            ex.printStackTrace(pw);
            ex = ex.getCause();
        } while (ex != null);

        pw.close();
        String crashInfo = sw.toString();

        // The writer opens in append mode, so two crashes with the same formatted timestamp add to
        // one file.
        String filePath = "crash_"
                + dateFormatHolder.get().format(new Date())
                + ".log";

        // When external storage is not mounted, nothing is written and the crash text is dropped.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            String crashDir = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator + mContext.getPackageName();
            PayLogUtil.log("canWrite = " + Environment.getExternalStorageDirectory().canWrite());

            File logDir = new File(crashDir);

            if (!logDir.exists()) {
                logDir.mkdirs();
            }

            File logFile = new File(logDir, filePath);

            FileWriter writer = null;
            try {
                writer = new FileWriter(logFile, true);
                writer.write(crashInfo);
            } catch (IOException e) {
                // A write failure is ignored; the finally block still closes the writer.
                return;
            } finally {
                StreamUtils.closeQuietly(writer);
            }

        }

    }

    /**
     * The holder class defers creating the instance until the first getInstance call, and JVM
     * class initialization makes that creation thread-safe.
     */
    private static class PayExceptionHolder {
        static final PayException instance = new PayException();
    }
}
