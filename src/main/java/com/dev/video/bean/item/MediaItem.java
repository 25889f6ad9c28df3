/*
 * Tags a media item as unknown, video, image or audio, each kind carrying an int code. fromValue
 * maps a code back to its kind and sends any code it does not recognise to UNKNOWN.
 */
package com.dev.video.bean.item;

import common.base.media.bean.item.BaseItem;

public class MediaItem extends BaseItem {
    //视频、图片等类型枚举
    public enum MediaTypeEnum {
        UNKNOWN(0),
        VIDEO(1),
        IMAGE(2),
        AUDIO(3),
        ;

        public int value;

        private MediaTypeEnum(int v) {
            value = v;
        }

        public int getValue() {
            return value;
        }

        /**
         * Example: fromValue(2) gives IMAGE, while fromValue(0), fromValue(7) or any negative code
         * gives UNKNOWN.
         */
        public static MediaTypeEnum fromValue(int value) {
            switch (value) {
                case 1: {
                    return MediaTypeEnum.VIDEO;
                }
                case 2: {
                    return MediaTypeEnum.IMAGE;
                }
                case 3: {
                    return MediaTypeEnum.AUDIO;
                }
                default: {
                    return MediaTypeEnum.UNKNOWN;
                }
            }
        }

    }

    public MediaTypeEnum mediaType; //枚举类型，视频图片音乐等

    public MediaTypeEnum getMediaType() {
        return mediaType;
    }

}
