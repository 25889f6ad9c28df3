package common.base.media.bean.item;

/** Base of the media entries (MediaItem); its users need no members of it. */
public class BaseItem {
}
