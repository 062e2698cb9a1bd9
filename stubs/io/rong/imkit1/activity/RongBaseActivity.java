/*
 * Stand-in for the IM kit's RongBaseActivity (kit forked as io.rong.imkit1, can't be had): a kit
 * screen with the kit's title bar above the content the subclass sets.
 */
package io.rong.imkit1.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class RongBaseActivity extends AppCompatActivity {
    protected View mTitleBar;

    @Override
    public void setContentView(int layoutResID) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(getTitle());
        mTitleBar = title;
        root.addView(title);
        LayoutInflater.from(this).inflate(layoutResID, root, true);
        root.getChildAt(1).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(root);
    }
}
