/*
 * Marker annotation with no members, kept only in source code.
 */
package com.dradario.parkbrain.widget.expandable.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ExpandableItemStateFlags {
}
