/*
 * Tests the PDF viewer activity with PDFs written by PDFBox during the test. saveTwoPages() builds
 * the files, draw() renders a view into a bitmap so pixels can be read, and drag() sends a
 * vertical swipe. open() creates the viewer on a file that it must refuse and returns the toast it
 * showed. The first test needs a UI manager set on MiddlewareProxy, and the @After clears it so no
 * later test sees it.
 */
package cx.hell.android.pdfview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtanix.android.ui.framework.SimpleUIManager;
import com.evtanix.middleware.HxURLIntent;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.TabBarTest;
import com.evtanix.util.HexinUtils;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission;
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The PDF viewer: a web page's link to a PDF that is already downloaded opens the viewer on the file, under its own
 * title, which draws page 1 of 2 and shows the next page after the volume keys or a scroll; a file that is not a PDF,
 * or that needs a password, gets the viewer's own message and closes it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HexinStockOpenPDFFileActivityTest {

    /** Two pages of 200 x 300 points, each with a line of text and its lower half filled: black on page 1, red on page 2. */
    private static void saveTwoPages(PDDocument doc, File file) throws IOException {
        for (int i = 0; i < 2; i++) {
            PDPage page = new PDPage(new PDRectangle(200, 300));
            doc.addPage(page);
            PDPageContentStream content = new PDPageContentStream(doc, page);
            // Sets the colour (i, 0, 0): page 1 gets (0, 0, 0), black, and page 2 gets (1, 0, 0),
            // red.
            content.setNonStrokingColor(i, 0f, 0f);
            // PDF coordinates start at the bottom left, so y 0 to 150 of a 300-point page is its
            // lower half.
            content.addRect(0, 0, 200, 150);
            content.fill();
            content.beginText();
            content.setFont(PDType1Font.HELVETICA, 8);
            // The text sits 15 points below the top edge, clear of the filled half.
            content.newLineAtOffset(10, 285);
            content.showText("Page " + (i + 1));
            content.endText();
            content.close();
        }
        // Creates the cache's PDF folder for the first test; the other callers' cache dir already
        // exists.
        file.getParentFile().mkdirs();
        doc.save(file);
        // The document is closed here, so each call needs a new PDDocument.
        doc.close();
    }

    private static Bitmap draw(View view) {
        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void drag(HexinStockOpenPDFFileActivity viewer, int x, int fromY, int toY) {
        long time = SystemClock.uptimeMillis();
        viewer.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, fromY, 0));
        // Moves up in 50 px steps, each 100 ms after the last. From 300 to 20 the moves land at
        // 250, 200, 150, 100 and 50, and the up lands at 20.
        for (int y = fromY - 50; y >= toY; y -= 50) {
            viewer.dispatchTouchEvent(MotionEvent.obtain(time, time += 100, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        viewer.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, x, toY, 0));
    }

    @After
    public void dropTheUiManager() {
        // Other tests in the same JVM would otherwise find this test's UI manager.
        MiddlewareProxy.setUIManager(null);
    }

    @Test
    public void aLinkToADownloadedPdfOpensTheViewerOnPage1Of2AndAScrollShowsPage2() throws Exception {
        // The main activity is only built, not created; it serves as the context that starts the
        // viewer.
        Hexin hexin = Robolectric.buildActivity(Hexin.class).get();
        MiddlewareProxy.setUIManager(new SimpleUIManager(hexin, null, 0, null));
        String url = "http://localhost/notice/report.pdf";
        // The file is saved at the cache path named from the URL, which is what makes the link
        // count as already downloaded.
        saveTwoPages(new PDDocument(),
                new File(HexinUtils.getExternalCacheDir(), "PDF/" + HexinUtils.createFileName(url, ".PDF")));

        assertTrue(new HxURLIntent().urlLoading(null, url, null, null, hexin, null, false, null));
        Intent next = shadowOf(hexin).getNextStartedActivity();
        assertEquals(HexinStockOpenPDFFileActivity.class.getName(), next.getComponent().getClassName());
        HexinStockOpenPDFFileActivity viewer = Robolectric.buildActivity(HexinStockOpenPDFFileActivity.class, next)
                .setup().get();
        // Runs the work the viewer posted during setup before the page number is read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup pager = (ViewGroup) viewer.findViewById(R.id.pagerlayout);
        View pages = pager.getChildAt(pager.getChildCount() - 1);
        TextView pageNumber = (TextView) viewer.findViewById(R.id.pageNumber);
        assertEquals("1/2", pageNumber.getText().toString());

        // page 1 stands 10 px in from the left and top, as wide as the view less both margins; its lower half is black
        int x = pages.getWidth() / 2;
        // The page is drawn at width w - 20 and 3/2 of that tall, and the pixels are sampled at
        // 3/4 and 1/4 of its height. For a width of 320: lower = 10 + 300*3/2*3/4 = 347 and upper
        // = 10 + 450/4 = 122.
        int lower = 10 + (pages.getWidth() - 20) * 3 / 2 * 3 / 4;
        int upper = 10 + (pages.getWidth() - 20) * 3 / 2 / 4;
        Bitmap shown = draw(pages);
        // Redraws for up to 5 s until the lower sample turns black, as the first draws may not
        // show the page yet.
        for (int i = 0; i < 100 && shown.getPixel(x, lower) != Color.BLACK; i++) {
            Thread.sleep(50);
            shown = draw(pages);
        }
        assertEquals(Color.BLACK, shown.getPixel(x, lower));
        assertEquals(Color.WHITE, shown.getPixel(x, upper));

        // opened from a link it has the viewer's own title; the page view has the focus, so the volume keys move a screen
        assertEquals("PDF文档", ((TextView) viewer.findViewById(R.id.pageTitle)).getText().toString());
        // Only key-down events are sent, three per key. The view is drawn before the number is
        // read, so three downs must reach 2/2 and three ups must come back to 1/2.
        for (int key : new int[] {KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.KEYCODE_VOLUME_UP}) {
            for (int i = 0; i < 3; i++) {
                viewer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            }
            draw(pages);
            assertEquals(key == KeyEvent.KEYCODE_VOLUME_DOWN ? "2/2" : "1/2", pageNumber.getText().toString());
        }

        // Swipes from 20 px above the bottom to 20 px from the top, which scrolls down to page 2.
        drag(viewer, x, pages.getHeight() - 20, 20);
        draw(pages);
        assertEquals("2/2", pageNumber.getText().toString());

    }

    private static String open(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(file));
        // Only create() is run, because the viewer should refuse the file and finish there.
        HexinStockOpenPDFFileActivity viewer = Robolectric.buildActivity(HexinStockOpenPDFFileActivity.class, intent)
                .create().get();
        assertTrue(viewer.isFinishing());
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aFileThatIsNotAPdfOrNeedsAPasswordGetsTheViewersMessageAndClosesIt() throws IOException {
        // An HTML error page saved under a .pdf name is a file that is not a PDF at all.
        File page = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notfound.pdf");
        FileOutputStream out = new FileOutputStream(page);
        out.write("<html><body>404 Not Found</body></html>".getBytes("UTF-8"));
        out.close();
        assertEquals("无效的PDF文档", open(page));

        PDDocument locked = new PDDocument();
        // Sets owner and user passwords; saveTwoPages encrypts on save, so the viewer, given no
        // password, reports that one is needed.
        locked.protect(new StandardProtectionPolicy("owner", "reader", new AccessPermission()));
        File lockedFile = new File(RuntimeEnvironment.getApplication().getCacheDir(), "locked.pdf");
        saveTwoPages(locked, lockedFile);
        assertEquals("PDF文档需要密码", open(lockedFile));
    }

    @Test
    public void anIntentWithoutAFileClosesTheViewer() {
        // The intent has no data URI, so there is no file to open.
        HexinStockOpenPDFFileActivity viewer = Robolectric.buildActivity(HexinStockOpenPDFFileActivity.class,
                new Intent(Intent.ACTION_VIEW)).create().get();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void theHeadersTitleReadsOnItsGround() throws IOException {
        // the library's fonts, as the viewer loads them, to write the file with
        PDFBoxResourceLoader.init(RuntimeEnvironment.getApplication());
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "title.pdf");
        saveTwoPages(new PDDocument(), file);
        HexinStockOpenPDFFileActivity viewer = Robolectric.buildActivity(HexinStockOpenPDFFileActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(file))).setup().get();
        TextView title = (TextView) viewer.findViewById(R.id.pageTitle);
        Bitmap header = draw(viewer.findViewById(R.id.topLayout));
        // the header's ground as drawn right of the title (white on its light pink read at 1.5:1)
        int ground = header.getPixel(header.getWidth() - 2, header.getHeight() / 2);
        assertTrue(TabBarTest.contrast(title.getCurrentTextColor(), ground) >= 4.5);
    }
}
