/*
 * A plain enum with no fields or methods of its own.
 */
package com.toolkit.imageloder.core.assist;

/**
 * How an image is scaled into its view: FIT_INSIDE shows it whole, CROP fills the view and cuts off
 * what overflows.
 */
public enum ViewScaleType {
    FIT_INSIDE,
    CROP
}
