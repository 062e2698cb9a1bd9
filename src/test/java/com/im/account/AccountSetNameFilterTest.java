package com.im.account;

import android.content.Intent;
import android.widget.EditText;

import com.im.activity.AccountSetNameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The nickname field takes letters, digits and Chinese characters only, at most 10. */
@RunWith(RobolectricTestRunner.class)
public class AccountSetNameFilterTest {

    @Test
    public void nameFilterKeepsLettersDigitsAndHanziUpToTen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountSetNameActivity.class).putExtra("PARAMS_DATA_1", "旧名字");
        AccountSetNameActivity activity = Robolectric.buildActivity(AccountSetNameActivity.class, intent).setup().get();
        EditText name = activity.findViewById(com.sskqlslt.app.R.id.et_name);
        assertEquals("旧名字", name.getText().toString());
        name.getText().append("Ab3");
        assertEquals("旧名字Ab3", name.getText().toString());
        name.getText().append(" ");
        name.getText().append("!");
        name.getText().append("😀");
        assertEquals("旧名字Ab3", name.getText().toString());
        name.getText().append("一二三四五");
        assertEquals("旧名字Ab3一二三四", name.getText().toString());
        name.setText("a_b");
        assertEquals("", name.getText().toString());
    }
}
