/*
 * Plain mutable card data with no behaviour; unset fields stay 0 or null.
 */
package app.card;

/**
 * One card of the prop card stack. type 0 is a real card (coloured by colorId, a colour
 * resource id, showing count), any other type a blank placeholder card.
 */
public class CardItem {
    public int colorId;
    public String title;
    public int type;
    public int count;
}
