/*
 * Stand-in for the IM kit's list ViewHolder (kit forked as io.rong.imkit1, can't be had): a row's
 * views by id, with small setters.
 */
package io.rong.imkit1.widget.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class ViewHolder extends RecyclerView.ViewHolder {
    private final Context context;
    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public ViewHolder setText(int id, String text) {
        TextView view = getView(id);
        if (view != null) {
            view.setText(text);
        }
        return this;
    }

    public ViewHolder setTextColor(int id, int color) {
        TextView view = getView(id);
        if (view != null) {
            view.setTextColor(color);
        }
        return this;
    }

    public ViewHolder setBackgroundRes(int id, int resId) {
        View view = getView(id);
        if (view != null) {
            view.setBackgroundResource(resId);
        }
        return this;
    }
}
