/*
 * Plain data for one list row. Values come in through setters or the public fields, and
 * EltaVoAdapter reads them through getters to choose the layout, texts and action codes. expired
 * and renew can be set but have no getters, and nothing in the adapter reads progress.
 */
package app.eltavo;

/**
 * Data for one row of the CP space list.
 */
public class EltaVoItem {

  // type selects which row layout the adapter inflates (0, 1 or 2).
  public int type;
  /**
   * Read for type 0 and type 2 rows and for level 2 type 1 rows. Values 0, 1 and -1 each lead to
   * different widgets in the adapter.
   */
  public int mode;
  /**
   * Read only for type 1 rows whose id is not -1. Levels 1, -1 and 2 change the row.
   */
  public int level;
  /**
   * On a type 1 row, -1 marks the coin balance row. Elsewhere it is passed as text to the detail
   * screen.
   */
  public int id;
  public int ownFlag;
  public int pointCount;
  public int progress;
  /**
   * The value "0" makes the adapter use the countText template instead of showing this label.
   */
  public String rankLabel;
  /**
   * When not empty, the adapter parses this with Integer.parseInt, and "0" selects the end-time
   * text.
   */
  public String countText;
  public String imageUrl;
  public String title;
  public String theme;
  // count is put in front of imageUrl when the row image is loaded.
  public String count;
  public String expired;
  public int renew;

  public void setMode(int mode) {
    this.mode = mode;
  }

  public int getType() {
    return type;
  }

  public String getCount() {
    return count;
  }

  public String getRankLabel() {
    return rankLabel;
  }

  public String getCountText() {
    return countText;
  }

  public int getId() {
    return id;
  }

  public int getOwnFlag() {
    return ownFlag;
  }

  public String getTheme() {
    return theme;
  }

  public int getPointCount() {
    return pointCount;
  }

  public int getProgress() {
    return progress;
  }

  public int getLevel() {
    return level;
  }

  public String getTitle() {
    return title;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public int getMode() {
    if (mode == 0) {
      return 0;
    }
    return mode;
  }

  public void setType(int type) {
    this.type = type;
  }

  public void setCount(String count) {
    this.count = count;
  }

  public void setRankLabel(String rankLabel) {
    this.rankLabel = rankLabel;
  }

  public void setCountText(String countText) {
    this.countText = countText;
  }

  public void setSubtitle(String subtitle) {
    // The value is not stored.
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setOwnFlag(int ownFlag) {
    this.ownFlag = ownFlag;
  }

  public void setTheme(String theme) {
    this.theme = theme;
  }

  public void setPointCount(int pointCount) {
    this.pointCount = pointCount;
  }

  public void setProgress(int progress) {
    this.progress = progress;
  }

  public void setLevel(int level) {
    this.level = level;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
  }

  public void setExpired(String expired) {
    this.expired = expired;
  }

  public void setRenew(int renew) {
    this.renew = renew;
  }
}
