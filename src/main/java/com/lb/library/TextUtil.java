/*
 * Returns the edit text's content, or "" when getText is null; trim removes the surrounding
 * whitespace.
 */
package com.lb.library;

import android.widget.EditText;

public class TextUtil {

    public static String getText(EditText editText, boolean trim) {
        String text = editText.getText() == null ? "" : editText.getText().toString();
        return trim ? text.trim() : text;
    }
}
