/*
 * Contract for a control tied to a PDFView that covers layout setup, visibility, enabled state,
 * scroll position and the current page number.
 */
package unnamed;

import com.github.barteksc.pdfviewer.PDFView;

public interface PdfViewController {
   void setupLayout(PDFView pdfView);

   void show();

   void hide();

   boolean isShown();

   void enable();

   void disable();

   void setScroll(float position);

   void setPageNum(int pageNum);
}
