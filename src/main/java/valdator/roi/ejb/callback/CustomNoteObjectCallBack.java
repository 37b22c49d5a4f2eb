package valdator.roi.ejb.callback;

/**
 * Adds no behaviour beyond the note object callback.
 */
public class CustomNoteObjectCallBack extends NoteObjectCallBack {
}
