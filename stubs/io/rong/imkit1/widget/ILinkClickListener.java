/*
 * Stand-in for the IM kit's ILinkClickListener (kit forked as io.rong.imkit1, can't be had).
 */
package io.rong.imkit1.widget;

public interface ILinkClickListener {
    /** true: the link was handled. */
    boolean onLinkClick(String link);
}
