package valdator.roi.ejb.callback;

/**
 * Adds no behaviour beyond the note file object callback.
 */
public class CustomNoteFileObjectCallBack extends NoteFileObjectCallBack {
}
