package com.evtanix.standin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.evtanix.app.DisplayCacheManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.AndroidLogoActivity;
import com.evtanix.plat.android.CommunicationService;
import com.evtanix.plat.android.Hexin;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import unnamed.StockInfoManager;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.channels.FileChannel;

/**
 * Starts the servers' stand-in (stubs/server/server.py) once per JVM for the tests, and brings the app
 * online against it: the start as the launcher runs it, then the wait for the auth answer.
 */
public final class StandIn {

    private static Process process;
    private static FileChannel lock;
    private static Hexin app;
    private static ServiceController<CommunicationService> service;

    private StandIn() {
    }

    /**
     * Starts `python3 stubs/server/server.py` once (its output in target/standin.log) and waits until its ports
     * accept. Test JVMs of other worktrees on this machine take turns through a lock file, as the ports are fixed.
     */
    public static synchronized void start() throws Exception {
        if (process != null) {
            return;
        }
        // one stand-in a JVM: test classes of another graphics mode run in another sandbox, with their own statics
        if (System.getProperties().get(StandIn.class.getName()) instanceof Process) {
            process = (Process) System.getProperties().get(StandIn.class.getName());
            return;
        }
        // kept in a field: a channel that is collected closes and lets the lock go while the stand-in runs
        lock = new RandomAccessFile(new File(System.getProperty("java.io.tmpdir"), "standin.lock"), "rw").getChannel();
        lock.lock();
        // a run that ends before it listens (its ports still held by another test JVM) is started again
        for (int i = 0; i < 60 && (process == null || !process.isAlive()); i++) {
            process = new ProcessBuilder("python3", "stubs/server/server.py").redirectErrorStream(true)
                    .redirectOutput(new File("target/standin.log")).start();
            Thread.sleep(1000);
        }
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        System.getProperties().put(StandIn.class.getName(), process);
        await(9528);
        if (new File("stubs/server/web.py").exists()) {
            await(18080);
        }
    }

    private static void await(int port) throws Exception {
        for (int i = 0; i < 200; i++) {
            if (!process.isAlive()) {
                throw new IllegalStateException("the stand-in ended with " + process.exitValue());
            }
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress("127.0.0.1", port), 200);
                return;
            } catch (java.io.IOException e) {
                Thread.sleep(50);
            }
        }
        throw new IllegalStateException("the stand-in does not listen on " + port);
    }

    /**
     * Starts the stand-in and the app as the launcher does (logo screen, communication service, main
     * screen), and returns the main screen once the quote server's auth answer is in.
     */
    public static Hexin startApp() throws Exception {
        open(true);
        return awaitAuth();
    }

    /**
     * Starts the stand-in and the app as the launcher does (logo screen, communication service, main screen),
     * but the service is not told to connect yet: as on a slow network, the auth answer is not in.
     */
    public static Hexin openApp() throws Exception {
        return open(false);
    }

    private static Hexin open(boolean connect) throws Exception {
        start();
        endApp();
        AndroidLogoActivity logo = Robolectric.buildActivity(AndroidLogoActivity.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            idle(50);
            next = shadowOf(logo).getNextStartedActivity();
        }
        service = Robolectric.buildService(CommunicationService.class, shadowOf(logo).getNextStartedService()).create();
        if (connect) {
            service.startCommand(0, 1);
        }
        app = Robolectric.buildActivity(Hexin.class, next).setup().get();
        return app;
    }

    /** Lets the app opened by openApp() connect as the launcher's start tells it, and waits for the auth answer. */
    public static Hexin connect() throws Exception {
        service.startCommand(0, 1);
        return awaitAuth();
    }

    private static Hexin awaitAuth() throws Exception {
        if (!waitFor(() -> MiddlewareProxy.getUserInfo().hasLevel1Permission())) {
            throw new IllegalStateException("no auth answer");
        }
        return app;
    }

    /**
     * Lets the next test of this JVM start the app again as a new process would: the main screen counts as
     * stopped, the permission of its auth as gone and the cached stock page queues as dropped. Tests that call
     * startApp() call this after each test.
     */
    public static void endApp() {
        if (app != null) {
            StockInfoManager.getInstance(app).onActivityStop(app.getActivityTag());
            DisplayCacheManager.onDestroy();
            MiddlewareProxy.getUserInfo().setLevel1Permission(false);
            MiddlewareProxy.getmRuntimeDataManager().setLoginState(false);
            // the communication service ends as the app's exit ends it, so the next start connects anew
            service.destroy();
            app = null;
        }
    }

    /** Runs the main looper for ms milliseconds. */
    public static void idle(long ms) throws InterruptedException {
        Thread.sleep(ms);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public interface Condition {
        boolean holds();
    }

    /**
     * Runs the main looper until the condition holds, for up to 30 s: on a loaded machine (several test JVMs at once)
     * waits for the stand-in's answers ran past 10 s in clean-clone runs.
     */
    public static boolean waitFor(Condition condition) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }
}
