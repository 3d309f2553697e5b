/*
 * Runs a PrintDocumentAdapter through its start, layout, write and finish steps by hand, without
 * the system print dialog. onLayoutFinished opens the target file and starts the write, and each
 * end of the write closes that file. Every path ends in one call to finish, which closes the
 * adapter, removes the file unless the print succeeded, and reports to the SaveCallback.
 */
package pdf;

import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import java.io.File;
import java.io.IOException;

/**
 * Prints a document to a PDF file without the print dialog: it lays out a PrintDocumentAdapter
 * (e.g. a WebView's) with the given attributes and writes all its pages to dir/fileName.
 */
public class PdfPrinter {

    public interface SaveCallback {
        void onSaveFinished(boolean succeeded);
    }

    private final PrintAttributes attributes;

    public PdfPrinter(PrintAttributes attributes) {
        this.attributes = attributes;
    }

    /** Calls back on the adapter's thread; a failed print leaves no file. */
    public void savePdf(final PrintDocumentAdapter adapter, File dir, String fileName, final SaveCallback callback) {
        final File file = new File(dir, fileName);
        // The adapter must be started before onLayout is called.
        adapter.onStart();
        // A null old attributes argument makes this a first layout. The null cancellation signal
        // and null extras mean the layout cannot be cancelled from here.
        adapter.onLayout(null, attributes, null, new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                final ParcelFileDescriptor output;
                try {
                    // The result of mkdirs is not checked; if the directory still does not exist,
                    // open throws and the save fails.
                    dir.mkdirs();
                    output = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_CREATE
                            | ParcelFileDescriptor.MODE_TRUNCATE | ParcelFileDescriptor.MODE_READ_WRITE);
                } catch (IOException e) {
                    finish(false);
                    return;
                }
                // The fresh CancellationSignal is never cancelled, so a write ends only through
                // the adapter itself.
                adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, output, new CancellationSignal(),
                        new PrintDocumentAdapter.WriteResultCallback() {
                            @Override
                            public void onWriteFinished(PageRange[] pages) {
                                // The descriptor is closed before finish, so the PDF is complete
                                // on disk by the time the callback sees success.
                                close(output);
                                finish(true);
                            }

                            @Override
                            public void onWriteFailed(CharSequence error) {
                                close(output);
                                finish(false);
                            }

                            @Override
                            public void onWriteCancelled() {
                                close(output);
                                finish(false);
                            }
                        });
            }

            @Override
            public void onLayoutFailed(CharSequence error) {
                finish(false);
            }

            @Override
            public void onLayoutCancelled() {
                finish(false);
            }

            // Every layout and write outcome reaches this method, which calls onFinish to close
            // the adapter. On failure it deletes the file, which also removes a partly written
            // one.
            private void finish(boolean succeeded) {
                adapter.onFinish();
                if (!succeeded) {
                    file.delete();
                }
                callback.onSaveFinished(succeeded);
            }
        }, null);
    }

    /**
     * Errors while closing are ignored so that finish and the callback still run.
     */
    private static void close(ParcelFileDescriptor output) {
        try {
            output.close();
        } catch (IOException ignored) {
        }
    }
}
