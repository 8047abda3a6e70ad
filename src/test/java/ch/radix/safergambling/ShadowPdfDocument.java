/*
 * Robolectric shadow for PdfDocument. startPage creates an ARGB bitmap of the page's size, stores
 * it and returns a real Page built around a Canvas on that bitmap, so the app's drawing code runs
 * unchanged; the finish and close steps have nothing left to do.
 */
package ch.radix.safergambling;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric has no native PDF writer: pages are drawn on bitmaps and writeTo writes a minimal
 * PDF header with the page count. The drawn pages stay readable for the test.
 */
@Implements(PdfDocument.class)
public class ShadowPdfDocument {
    /**
     * This list is static and the shadow never empties it, so it collects pages from every
     * document started in the JVM until a test clears it.
     */
    public static final List<Bitmap> pages = new ArrayList<>();

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo info) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(info.getPageWidth(), info.getPageHeight(), Bitmap.Config.ARGB_8888);
        pages.add(bitmap);
        // Page has no public constructor, so it is built reflectively through its declared
        // (Canvas, PageInfo) constructor.
        Constructor<PdfDocument.Page> page = PdfDocument.Page.class.getDeclaredConstructor(Canvas.class, PdfDocument.PageInfo.class);
        page.setAccessible(true);
        return page.newInstance(new Canvas(bitmap), info);
    }

    @Implementation
    protected void finishPage(PdfDocument.Page page) {
    }

    @Implementation
    protected void writeTo(OutputStream out) throws IOException {
        // The count comes from pages.size(), so it includes pages of earlier documents that are
        // still in the list.
        out.write(("%PDF-1.4\n% pages: " + pages.size() + "\n%%EOF\n").getBytes("US-ASCII"));
    }

    @Implementation
    protected void close() {
    }
}
