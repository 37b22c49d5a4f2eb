package valdator.roi.ejb.callback;

/**
 * Adds no behaviour beyond the note media object callback.
 */
public class CustomNoteMediaObjectCallBack extends NoteMediaObjectCallBack {
}
