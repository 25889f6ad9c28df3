/*
 * Plain name, value and type strings for one option, all public and null until assigned.
 */
package app.gift.intimacy;

public class GiftOption {

    public String name;
    public String value;
    public String type;

    public GiftOption()
    {
    }
}
