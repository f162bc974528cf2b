/*
 * Puts the secure-pay kit's BankCardNoEdit and IDNumberEdit into a plain Activity with one Page as
 * their shared InputProxy, then sets text and moves focus as a user would. Page records only two
 * callbacks, the field names passed to onFieldBlur and the text passed to onTextChanged, and
 * ignores the rest. The tests assert on those two lists and on each field's displayed text.
 */
package com.zenbevio.secure.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.widget.LinearLayout;

import com.zenbevio.secure.proxy.InputProxy;
import com.zenbevio.secure.util.TextFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The secure-pay kit's card and ID number fields as a pay page holding them sees them. */
@RunWith(RobolectricTestRunner.class)
public class SecurePayWidgetsTest {

    /** The page's controller: keeps what the fields report. */
    static class Page extends InputProxy {
        /**
         * Field names in the order each field lost focus.
         */
        final List<String> blurred = new ArrayList<>();
        /**
         * Text as the field reported it to onTextChanged, before any display grouping.
         */
        final List<String> typed = new ArrayList<>();

        Page(Context context) {
            super(context, new ArrayList<String>());
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
        }

        @Override
        public void onFieldBlur(String field) {
            blurred.add(field);
        }

        @Override
        public void onEditorDone() {
        }

        @Override
        public void onTextChanged(String text, boolean isIdNo) {
            typed.add(text);
        }

        @Override
        public void onAfterTextChanged() {
        }

        @Override
        public void onTextFormatted(TextFormatter.SelectionText text) {
        }

        @Override
        public void onBankSelected(Object bank, boolean credit) {
        }

        @Override
        public void onFieldChanged(Editable s) {
        }

        @Override
        public void onEditableChanged(Editable s) {
        }

        @Override
        public void onInputChanged(int type) {
        }
    }

    @Test
    public void theCardNumberIsGroupedInFoursAndItsBlurReported() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Page page = new Page(activity);
        BankCardNoEdit card = new BankCardNoEdit(activity);
        IDNumberEdit other = new IDNumberEdit(activity);
        // Both fields report to the same Page, so the card field's blur shows up there when focus
        // moves on.
        card.setProxy(page);
        other.setProxy(page);
        LinearLayout form = new LinearLayout(activity);
        form.addView(card);
        form.addView(other);
        // The fields are attached to the activity's window so requestFocus can actually move focus
        // between them.
        activity.setContentView(form);

        card.requestFocus();
        card.setText("6222021234567890");
        // Sixteen digits display as four groups of four, "6222 0212 3456 7890", while the first
        // reported text is the bare digits.
        assertEquals("6222 0212 3456 7890", card.getText().toString());
        assertEquals("6222021234567890", page.typed.get(0));

        other.requestFocus();
        // Focus moving to the ID field reports the card field's blur under the name "cardno".
        assertTrue(page.blurred.contains("cardno"));
    }

    @Test
    public void theIdNumberKeepsEighteenCharactersAndAnXOnlyAtTheEnd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Page page = new Page(activity);
        IDNumberEdit id = new IDNumberEdit(activity);
        id.setProxy(page);
        activity.setContentView(id);

        // "1101011990x" loses its x because it is not in the 18th place. "1101x0119x90" loses both
        // x's, giving "1101011990". Nineteen characters are cut to 18. An X in the 18th place is
        // kept but shown lowercase.
        id.setText("1101011990x");
        assertEquals("1101011990", id.getText().toString());
        id.setText("1101x0119x90");
        assertEquals("1101011990", id.getText().toString());
        id.setText("11010119900307123X9");
        assertEquals(18, id.getText().length());
        id.setText("11010119900307123X");
        assertEquals("11010119900307123x", id.getText().toString());
    }
}
