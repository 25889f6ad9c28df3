package com.toolkit.toolkit.json;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a model field that CommonConvert.toObject fills from the JSON key with the field's name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface NetJsonFiled {
    /**
     * Fully qualified class of the elements, for list fields bound from a JSON array.
     */
    String objClassName() default "";
}
