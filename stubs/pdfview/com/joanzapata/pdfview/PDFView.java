// Stand-in for the PDFView library's PDFView (a renderer): keeps the loaded file and shows its first page if the platform can render it.
package com.joanzapata.pdfview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;

public class PDFView extends View {

    /** Returned by fromFile; load() shows the file. */
    public class Configurator {

        private final File file;

        private Configurator(File file) {
            this.file = file;
        }

        public void load() {
            PDFView.this.load(file);
        }
    }

    private File file;
    private Bitmap page;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /** The file of the last load(), or null. */
    public File getFile() {
        return file;
    }

    private void load(File file) {
        this.file = file;
        page = null;
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                PdfRenderer renderer = new PdfRenderer(fd);
                if (renderer.getPageCount() > 0) {
                    PdfRenderer.Page first = renderer.openPage(0);
                    Bitmap bitmap = Bitmap.createBitmap(Math.max(1, first.getWidth()),
                            Math.max(1, first.getHeight()), Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.WHITE);
                    first.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    first.close();
                    page = bitmap;
                }
                renderer.close();
            } catch (Exception e) {
                // Not renderable here: the file is still kept.
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (page != null) {
            // Scaled to the view's width, keeping the page's proportions.
            int height = page.getHeight() * getWidth() / page.getWidth();
            canvas.drawBitmap(page, null, new Rect(0, 0, getWidth(), height), null);
        }
    }
}
