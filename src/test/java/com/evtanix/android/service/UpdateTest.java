package com.evtanix.android.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.evtanix.android.service.update.EQSiteFileFetch;
import com.evtanix.android.service.update.EQSiteInfoBean;
import com.evtanix.android.ui.Page;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.R;
import com.evtanix.standin.StandIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import unnamed.DownloadTaskManager;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The update check at the start: the app asks the stand-in for its file list, which names the version of the data
 * file, and offers that version when it is newer than the installed one.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @After
    public void leave() {
        StandIn.endApp();
        // the next start checks anew, as a new process would, and finds the installed version current
        ReflectionHelpers.setStaticField(AutoUpdateManager.class, "autoUpdateService", null);
    }

    @Test
    public void theStartOffersTheNewerVersionOfTheFileList() throws Exception {
        JSONObject release = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data/update.json")),
                StandardCharsets.UTF_8));
        // an older version of the app is installed; the update check and the main screen start anew, as in a new
        // process
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "V0.9";
        ReflectionHelpers.setStaticField(AutoUpdateManager.class, "autoUpdateService", null);
        MiddlewareProxy.setUIManager(null);
        QueueManagement.remove(8889);
        Hexin hexin = StandIn.startApp();
        // the check waits in the trade session's queue and goes out with the next request, here the quote tab's
        MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2810));
        StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 2052);
        assertEquals(2052, MiddlewareProxy.getUiManager().getCurFocusPage().getId());
        Page page = MiddlewareProxy.getUiManager().getCurFocusPage();
        TextView tip = page.getRootView().findViewById(R.id.tip);
        assertEquals(release.getJSONArray("files").getJSONObject(0).getString("tip"), tip.getText().toString());

        View window = hexin.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
    }

    @Test
    public void aResumedDownloadFromAServerThatSendsTheWholeFileEndsAsThatFile() throws Exception {
        StandIn.start();
        byte[] whole = Files.readAllBytes(Paths.get("stubs/server/www/disclaimer.txt"));
        File dir = Files.createTempDirectory("download").toFile();
        // an earlier download stopped after 50 bytes: its data file and its record (start, end, modified)
        try (FileOutputStream out = new FileOutputStream(new File(dir, "disclaimer.txt.tmp"))) {
            out.write(whole, 0, 50);
        }
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(dir, "disclaimer.rbd")))) {
            out.writeLong(50);
            out.writeLong(whole.length);
            out.writeLong(0);
        }
        // the stand-in ignores the range and answers 200 with the whole file
        new EQSiteFileFetch(new EQSiteInfoBean("http://127.0.0.1:18080/disclaimer.txt", dir.getPath(),
                "disclaimer.txt")).run();
        assertArrayEquals(whole, Files.readAllBytes(new File(dir, "disclaimer.txt").toPath()));
    }

    @Test
    public void theDownloadPageClosesOnCancelWhenNoDownloadIsCurrent() throws Exception {
        StandIn.startApp();
        // the last download was cleared
        DownloadTaskManager.getInstance().setCurrentTask(null);
        MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2053));
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 2053));
        MiddlewareProxy.getUiManager().getCurFocusPage().getRootView().findViewById(R.id.download_progress_cancel)
                .performClick();
        StandIn.idle(50);
        assertNotEquals(2053, MiddlewareProxy.getUiManager().getCurFocusPage().getId());
    }
}
