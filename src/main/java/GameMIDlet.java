/*
 * The start of the game. startApp opens the record store, where record 1 keeps the full-version
 * flag and record 2 the stage reached, reads both back, and shows the GameCanvas, which runs the
 * game on its own thread from then on.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class GameMIDlet extends MIDlet {
    public static GameMIDlet instance;
    public static GameCanvas canvas;
    public static int fullVersion; // 1 表示已购买完整版
    public static RecordStore recordStore;

    protected void startApp() {
        // startApp runs again after a pause; the game is set up only the first time.
        if (instance == this) {
            return;
        }
        instance = this;
        try {
            recordStore = RecordStore.openRecordStore("save", true);
            // A new store gets both records, so that setRecord(1) and setRecord(2) work later.
            if (recordStore.getNumRecords() == 0) {
                byte[] zero = toBytes(0);
                recordStore.addRecord(zero, 0, zero.length);
                recordStore.addRecord(zero, 0, zero.length);
            }
            fullVersion = toInt(recordStore.getRecord(1));
            // The menu's continue starts a new game at this stage.
            GameData.stage = toInt(recordStore.getRecord(2));
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
        canvas = new GameCanvas();
        Display.getDisplay(this).setCurrent(canvas);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    // 整数转为4个字节（高位在前）
    public static byte[] toBytes(int value) {
        return new byte[] {(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    private static int toInt(byte[] b) {
        return (b[0] & 0xff) << 24 | (b[1] & 0xff) << 16 | (b[2] & 0xff) << 8 | (b[3] & 0xff);
    }
}
