/*
 * Stand-in for the IM kit's IViewProviderListener (kit forked as io.rong.imkit1, can't be had): how
 * a message cell tells the list about a tap or long press it does not handle itself.
 */
package io.rong.imkit1.widget.adapter;

public interface IViewProviderListener<T> {
    int CLICK_CONTENT = 1;
    int CLICK_PORTRAIT = 2;
    int CLICK_WARNING = 3;

    void onViewClick(int clickType, T data);

    boolean onViewLongClick(int clickType, T data);
}
