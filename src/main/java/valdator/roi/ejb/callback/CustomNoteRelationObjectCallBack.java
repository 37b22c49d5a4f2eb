package valdator.roi.ejb.callback;

/**
 * Adds no behaviour beyond the note relation object callback.
 */
public class CustomNoteRelationObjectCallBack extends NoteRelationObjectCallBack {
}
