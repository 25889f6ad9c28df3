/*
 * Supplies a text label for one item through a single getter.
 */
package wheel.label;

public interface ItemLabelProvider {
  String getLabel();
}
