/*
 * Stand-in for the IM kit's plain list ViewHolder (kit forked as io.rong.imkit1, can't be had).
 */
package io.rong.imkit1.base.adapter;

import android.content.Context;
import android.view.View;

public class ViewHolder extends io.rong.imkit1.widget.adapter.ViewHolder {
    public ViewHolder(Context context, View itemView) {
        super(context, itemView);
    }
}
