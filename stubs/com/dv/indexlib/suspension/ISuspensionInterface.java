/*
 * Stand-in for the index library's sticky-header item type (com.dv.indexlib, not served).
 */
package com.dv.indexlib.suspension;

public interface ISuspensionInterface {

    /** Whether this item belongs under a sticky header. */
    boolean isShowSuspension();

    /** The header text of this item's group (its index letter). */
    String getSuspensionTag();
}
