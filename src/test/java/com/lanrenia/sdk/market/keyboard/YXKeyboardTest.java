/*
 * Checks the YXKeyboard singleton on a plain activity: a click on a bound EditText shows a panel,
 * and its keys, found by resource name, insert digits and X at the cursor, delete the character
 * before it, and hide the panel. While the panel is showing, the window carries FLAG_SECURE, and
 * hiding the panel clears it. The second test checks that binding one field with noXBindEditText
 * does not take the X key away from a field bound later with bindEditText.
 */
package com.lanrenia.sdk.market.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The numeric keyboard bound to a field types digits and X at the cursor, deletes, and
 * hides.
 */
@RunWith(RobolectricTestRunner.class)
public class YXKeyboardTest {
    private Activity activity;

    /**
     * getIdentifier resolves the view id from its name at runtime; findViewById returns null once
     * the panel is gone, and assertNull below relies on that.
     */
    private View key(String name) {
        return activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    @Test
    public void keysTypeAtTheCursorDeleteAndHide() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText field = new EditText(activity);
        activity.addContentView(field, new LinearLayout.LayoutParams(300, 60));
        YXKeyboard.getInstance().bindEditText(activity, field);
        field.performClick();
        // The panel is shown by work posted from the click, so the main looper is idled before the
        // panel is looked up.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        View panel = key("sdk7477_keyboard_ll");
        assertNotNull(panel);
        // FLAG_SECURE is set on the activity's window while the keyboard is up.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);

        key("sdk7477_keyboard_btn_4").performClick();
        key("sdk7477_keyboard_btn_2").performClick();
        key("sdk7477_keyboard_btn_x").performClick();
        assertEquals("42X", field.getText().toString());
        // The cursor moves between 4 and 2, so 7 goes in at index 1 and gives 472X, leaving the
        // cursor at 2; delete then removes the 7 before the cursor and moves it back to 1.
        field.setSelection(1);
        key("sdk7477_keyboard_btn_7").performClick();
        assertEquals("472X", field.getText().toString());
        key("sdk7477_keyboard_btn_delete").performClick();
        assertEquals("42X", field.getText().toString());
        assertEquals(1, field.getSelectionStart());

        key("sdk7477_keyboard_clear_iv").performClick();
        assertNull(key("sdk7477_keyboard_ll"));
        // Hiding the panel through clear_iv clears FLAG_SECURE again.
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Test
    public void aFieldBoundAfterOneWithoutXStillTypesX() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText phone = new EditText(activity);
        EditText idCard = new EditText(activity);
        activity.addContentView(phone, new LinearLayout.LayoutParams(300, 60));
        activity.addContentView(idCard, new LinearLayout.LayoutParams(300, 60));
        // The phone field is bound without X first; the ID card field bound after it must still
        // type X, giving 1X.
        YXKeyboard.getInstance().noXBindEditText(activity, phone);
        YXKeyboard.getInstance().bindEditText(activity, idCard);
        idCard.performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        key("sdk7477_keyboard_btn_1").performClick();
        key("sdk7477_keyboard_btn_x").performClick();
        assertEquals("1X", idCard.getText().toString());
    }
}
