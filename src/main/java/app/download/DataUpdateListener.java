package app.download;

/**
 * Told by app.pdf.AppDataManager when the stored PDFs change.
 */
public interface DataUpdateListener {
    void onDataUpdated();
}
