/*
 * Plain holder of four strings (value, label, tag and hint), each with a getter and a setter.
 */
package app.ads;

public class LabelValue {
  public String value,label,tag,hint;
  public LabelValue() {
  }
    public String getValue() {
        return value;
    }
    public String getLabel() {
        return label;
    }
    public String getTag() {
        return tag;
    }
    public String getHint() {
        return hint;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setLabel(String label) {
        this.label = label;
    }
    /**
     * The parameter names do not match the fields: setTag stores into tag and setHint stores into
     * hint.
     */
    public void setTag(String value) {
        this.tag = value;
    }
    public void setHint(String label) {
        this.hint = label;
    }

    /**
     * ignore and skip discard their argument.
     */
    public void ignore(String ignored) {
    }
    public void skip(String ignored) {
    }
}
