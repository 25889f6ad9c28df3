/*
 * Plain mutable record for one calendar day, with public fields only.
 */
package app.sign;

public class SignDay {
    public String date;
    public int signedFlag;
    public String points;
    public int dayNumber;
    public int iconType;
    public int status;
    public String label;
}
