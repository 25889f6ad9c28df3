/*
 * Groups four EltaVoItem lists with a name and a total, set and read through plain accessors.
 * Nothing keeps total in step with the sizes of the lists, and each list stays null until it is
 * set.
 */
package app.eltavo;

import java.util.ArrayList;

/**
 * Groups the CP item lists together with a name and a total.
 */
public class EltaVoList {

  public ArrayList<EltaVoItem> topList;
  public ArrayList<EltaVoItem> others;
  public ArrayList<EltaVoItem> photos;
  public ArrayList<EltaVoItem> recent;
  public String name;
  public int total;

  /**
   * Returns the stored list itself, so changes made through it show in this object as well.
   */
  public ArrayList<EltaVoItem> getTopList() {
    return topList;
  }

  public int getTotal() {
    return total;
  }

  public String getName() {
    return name;
  }

  public ArrayList<EltaVoItem> getPhotos() {
    return photos;
  }

  public ArrayList<EltaVoItem> getOthers() {
    return others;
  }

  public ArrayList<EltaVoItem> getRecent() {
    return recent;
  }

  public void setTopList(ArrayList<EltaVoItem> topList) {
    this.topList = topList;
  }

  public void setTotal(int total) {
    this.total = total;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setPhotos(ArrayList<EltaVoItem> photos) {
    this.photos = photos;
  }

  public void setOthers(ArrayList<EltaVoItem> others) {
    this.others = others;
  }

  public void setRecent(ArrayList<EltaVoItem> recent) {
    this.recent = recent;
  }
}
