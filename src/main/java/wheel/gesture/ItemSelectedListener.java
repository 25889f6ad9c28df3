package wheel.gesture;

/**
 * Listener notified when a wheel item is selected.
 */
public interface ItemSelectedListener {

  /**
   * Item selected callback.
   *
   * @param index the item index
   */
  void onItemSelected(int index);
}
