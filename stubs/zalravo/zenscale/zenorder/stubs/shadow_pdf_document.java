// Robolectric shadow of android.graphics.pdf.PdfDocument, which the host lacks (its native side):
// each page is drawn on a real Canvas over a white Bitmap at twice the page size (real pixels in
// NATIVE graphics mode), and writeTo writes a real PDF with PDFBox: one page per finished page,
// the page's picture with the text drawn on it laid over as invisible text, so text tools read it.
// Registered in src/test/resources/robolectric.properties (shadows=).
package zalravo.zenscale.zenorder.stubs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.state.RenderingMode;
import org.apache.pdfbox.util.Matrix;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

@Implements(PdfDocument.class)
public class shadow_pdf_document {
    static final int scale = 2;
    final List<PdfDocument.Page> pages = new ArrayList<>();
    PdfDocument.Page current;
    boolean closed;

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo info) {
        if (closed) throw new IllegalStateException("document is closed!");
        if (current != null) throw new IllegalStateException("Previous page not finished!");
        current = ReflectionHelpers.callConstructor(PdfDocument.Page.class,
                ClassParameter.from(Canvas.class, new page_canvas(info.getPageWidth(), info.getPageHeight())),
                ClassParameter.from(PdfDocument.PageInfo.class, info));
        return current;
    }

    @Implementation
    protected void finishPage(PdfDocument.Page page) {
        if (closed) throw new IllegalStateException("document is closed!");
        if (page == null || page != current) throw new IllegalStateException("invalid page");
        pages.add(page);
        current = null;
    }

    @Implementation
    protected void writeTo(OutputStream out) throws IOException {
        if (closed) throw new IllegalStateException("document is closed!");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (PDDocument doc = new PDDocument()) {
            for (PdfDocument.Page p : pages) {
                page_canvas c = (page_canvas) p.getCanvas();
                PDPage page = new PDPage(new PDRectangle(c.width, c.height));
                doc.addPage(page);
                int w = c.bitmap.getWidth(), h = c.bitmap.getHeight();
                int[] px = new int[w * h];
                c.bitmap.getPixels(px, 0, w, 0, 0, w, h);
                BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
                img.setRGB(0, 0, w, h, px, 0, w);
                try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                    cs.drawImage(LosslessFactory.createFromImage(doc, img), 0, 0, c.width, c.height);
                    cs.beginText();
                    cs.setRenderingMode(RenderingMode.NEITHER);
                    for (text_run t : c.runs) {
                        float hw = PDType1Font.HELVETICA.getStringWidth(t.text) / 1000 * t.size;
                        cs.setFont(PDType1Font.HELVETICA, t.size);
                        cs.setHorizontalScaling(hw > 0 && t.width > 0 ? 100 * t.width / hw : 100);
                        cs.setTextMatrix(Matrix.getTranslateInstance(t.x, c.height - t.y));
                        cs.showText(t.text);
                    }
                    cs.endText();
                }
            }
            doc.save(bytes);
        }
        bytes.writeTo(out);
    }

    @Implementation
    protected void close() {
        if (current != null) throw new IllegalStateException("Current page not finished!");
        closed = true;
        pages.clear();
    }

    /** One drawText call: its text (as Helvetica can show it), left edge, baseline, size and drawn width. */
    static class text_run {
        String text;
        float x, y, size, width;
    }

    /** A page's canvas: draws on its bitmap and records the text drawn. */
    static class page_canvas extends Canvas {
        final Bitmap bitmap;
        final int width, height;
        final List<text_run> runs = new ArrayList<>();

        page_canvas(int width, int height) {
            this(Bitmap.createBitmap(width * scale, height * scale, Bitmap.Config.ARGB_8888), width, height);
        }

        page_canvas(Bitmap bitmap, int width, int height) {
            super(bitmap);
            this.bitmap = bitmap;
            this.width = width;
            this.height = height;
            bitmap.eraseColor(Color.WHITE);
            scale(scale, scale);
        }

        @Override
        public int getWidth() { return width; }

        @Override
        public int getHeight() { return height; }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            super.drawText(text, x, y, paint);
            StringBuilder s = new StringBuilder();
            for (char ch : text.toCharArray()) s.append(ch >= 32 && ch < 127 || ch >= 160 && ch <= 255 ? ch : '?');
            if (s.toString().trim().isEmpty() || paint.getTextSize() <= 0) return;
            text_run t = new text_run();
            t.text = s.toString();
            t.width = paint.measureText(text);
            t.x = paint.getTextAlign() == Paint.Align.CENTER ? x - t.width / 2 : paint.getTextAlign() == Paint.Align.RIGHT ? x - t.width : x;
            t.y = y;
            t.size = paint.getTextSize();
            runs.add(t);
        }
    }
}
