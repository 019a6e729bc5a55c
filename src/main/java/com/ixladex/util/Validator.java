package com.ixladex.util;

import android.util.Patterns;
import android.widget.EditText;

/**
 * Checks on form fields; each reads the trimmed text.
 */
public class Validator {

    public static boolean checkEmpty(EditText editText) {
        return getText(editText).length() != 0;
    }

    /**
     * A mobile number has 10 digits (the country code is sent apart).
     */
    public static boolean checkLength(EditText editText) {
        return getText(editText).length() == 10;
    }

    public static boolean checkEmail(EditText editText) {
        return Patterns.EMAIL_ADDRESS.matcher(getText(editText)).matches();
    }

    private static String getText(EditText editText) {
        return editText.getText().toString().trim();
    }
}
