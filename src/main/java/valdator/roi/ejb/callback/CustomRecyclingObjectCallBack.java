package valdator.roi.ejb.callback;

/**
 * Adds no behaviour beyond the recycling object callback.
 */
public class CustomRecyclingObjectCallBack extends RecyclingObjectCallBack {
}
