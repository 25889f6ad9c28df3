/*
 * Holds one detail row's title and subtitle as public fields, also reachable through plain getters
 * and setters.
 */
package app.comment;

public class DetailRow {
    public String title;
    public String subtitle;

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setSubtitle(String str){
        this.subtitle=str;
    }

    public void setTitle(String str){
        this.title=str;
    }
}
