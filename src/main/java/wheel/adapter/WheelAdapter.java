package wheel.adapter;

/**
 * Supplies the items a wheel shows; indexes run from 0 to getItemsCount() - 1.
 */
public interface WheelAdapter<T> {

  /**
   * Gets items count
   *
   * @return the count of wheel items
   */
  int getItemsCount();

  /**
   * Gets a wheel item by index.
   *
   * @param index the item index
   * @return the wheel item text or null
   */
  T getItem(int index);

}
