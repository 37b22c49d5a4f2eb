package valdator.roi.ejb.callback;

/**
 * Recycling folder callback with no behaviour beyond its superclass.
 */
public class RecyclingObjectCallBack extends CustomFolderObjectCallBack 
{

  public RecyclingObjectCallBack() {
    super();
  }

}
