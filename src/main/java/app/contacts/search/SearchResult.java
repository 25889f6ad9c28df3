/*
 * Plain holder for one search row's display text and key string.
 */
package app.contacts.search;

public class SearchResult {

    public String text;
    public String key;
}
