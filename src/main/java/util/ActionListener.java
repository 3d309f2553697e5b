package util;

/**
 * Told by app.pdf.AppDataManager how a request it was handed ended (e.g. 1000, RESULT_OK once a
 * downloaded PDF is stored and opened).
 */
public interface ActionListener {
    void onActionResult(int reqCode, int resCode);
}
