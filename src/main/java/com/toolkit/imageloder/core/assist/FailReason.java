/*
 * Only forwards the fail type and cause to its parent; it adds no state or behaviour of its own.
 */
package com.toolkit.imageloder.core.assist;

/**
 * Why an image failed to load; hands on to Universal-Image-Loader's FailReason.
 */
public class FailReason extends com.nostra13.universalimageloader.core.assist.FailReason {

    public FailReason(FailType type, Throwable cause) {
        super(type, cause);
    }
}
