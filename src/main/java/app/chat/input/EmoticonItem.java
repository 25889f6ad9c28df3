/*
 * Data holder for one grid entry in the chat input panels: a type code, icon resource, name,
 * optional URL, status and subtype, read by the menu and emoticon adapters.
 */
package app.chat.input;

public class EmoticonItem {
    public int type;
    public int iconRes; // Resource ID of the icon
    public String name;
    public String url;

    /**
     * The menu adapter enables an entry only when this is 1.
     */
    public int status;
    /**
     * Defaults to -1; the menu adapter hides the lock badge only when this is 1.
     */
    public int subType=-1;
    /**
     * Starts as "0"; it is only stored and returned here.
     */
    public String flag="0";

    public String getUrl() {
        return url;
    }

    public String getFlag() {
        return flag;
    }


    public void setUrl(String url) {
        this.url = url;
    }


    public void setFlag(String flag) {
        this.flag = flag;
    }
    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }



    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    // The value is not stored
    public void setReserved(String reserved) {
    }
}
