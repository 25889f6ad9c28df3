/*
 * Validates text typed into EditText fields and reports problems as bottom toasts. restrictLength
 * and restrictName revert the field to lastText when the new text is not allowed and otherwise
 * store it, so both share one last accepted value. Each accepted change also installs a focus
 * listener. While enabled is true, that listener runs checkInput or validatePassword when the
 * field loses focus. The class is reached through a lazily created singleton that keeps the
 * context it was first given.
 */
package app.input.validation;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.view.newloading.NewLoadingActivity;

import app.ui.ToastUtil;
import app.common.util.StringUtils;

public class InputValidator {
    /**
     * Created on the first getInstance call; later calls return it and ignore their context
     * argument.
     */
    public static InputValidator instance;

    public InputValidator(Context context) {
        this.context = context;
    }

    public static InputValidator getInstance(Context context) {
        if (instance == null) {
            instance = new InputValidator(context);
        }
        return instance;
    }

    /**
     * Counts a character as a symbol when its Character.getType category is above LETTER_NUMBER
     * (10), which covers other numbers, separators, controls, punctuation and symbols. Underscore
     * is excluded first. For example, '@' and ' ' are symbols, while '_', 'a' and '7' are not.
     */
    public boolean isSymbol(char cSequence) {
        if (String.valueOf(cSequence).equals("_")) {
            return false;
        }
        if (Character.getType(cSequence) > 10) {
            return true;
        }
        return false;
    }

    public boolean validatePassword(EditText password, int mode) {
        String s = password.getText().toString();
        boolean hasDigit = false;
        boolean hasSymbol = false;
        boolean hasLetter = false;
        for (int i = 0; i < s.length(); i++) {
            if (Character.isDigit(s.charAt(i))) {
                hasDigit = true;
            }
            if (isSymbol(s.charAt(i))) {
                hasSymbol = true;
            }
            if (Character.isLetter(s.charAt(i))) {
                hasLetter = true;
            }
        }

        // Two mixes are accepted: a digit plus a symbol, or a digit plus a letter when every
        // character is an ASCII letter or digit. For example, "ab12!?" passes the first, "abc123"
        // passes the second, and "abcdef!" has no digit and fails.
        boolean digitsAndSymbols = hasDigit && hasSymbol;
        boolean digitsAndLetters = hasDigit && hasLetter && (s.matches("^[a-zA-Z0-9]+$"));
        // mode only picks the message: 0 uses the password texts, and any other value uses the
        // account or email texts for the empty and mix checks.
        if (StringUtils.isEmpty(s)) {
            if (mode == 0) {
                ToastUtil.showBottom(context, context.getResources().getString(R.string.password_not_allowed), Toast.LENGTH_LONG);
            } else {
                ToastUtil.showBottom(context, context.getResources().getString(R.string.check_username), Toast.LENGTH_LONG);
            }
            return false;
        }
        // Checks run in this order: empty, then fewer than 6 characters, then all digits, then the
        // mix rule; the first failure shows its toast and returns false.
        if (s.length() < 6) {
            ToastUtil.showBottom(context, context.getResources().getString(R.string.password_format), Toast.LENGTH_LONG);
            return false;
        } else {
            if (TextUtils.isDigitsOnly(s)) {
                if (mode == 0) {
                    ToastUtil.showBottom(context, context.getResources().getString(R.string.password_format), Toast.LENGTH_LONG);
                } else {
                    ToastUtil.showBottom(context, context.getResources().getString(R.string.password_format), Toast.LENGTH_LONG);
                }
                return false;
            }
            if (!digitsAndSymbols && !digitsAndLetters) {
                if (mode == 0) {
                    ToastUtil.showBottom(context, context.getResources().getString(R.string.password_format), Toast.LENGTH_LONG);
                } else {
                    ToastUtil.showBottom(context, context.getResources().getString(R.string.security_strength_tip_email), Toast.LENGTH_LONG);
                }
                return false;
            }
        }
        return true;
    }

    public Context context;
    public boolean enabled = false;
    /**
     * Byte limits checked by restrictLength (24) and restrictName (12); they are static, so a
     * change applies to every caller.
     */
    public static int maxBytes = 24;
    public static int maxNameBytes = 12;
    /**
     * Last text accepted by restrictLength or restrictName, shared by both methods on the one
     * instance; a rejected edit is replaced by it and the cursor moved to its end.
     */
    public String lastText;

    /**
     * Only warns and never changes the field; it does nothing unless
     * NewLoadingActivity.registerTabSelected is set.
     */
    public void checkInput(EditText acount) {
        String s = acount.getText().toString();
        if (NewLoadingActivity.registerTabSelected) {
            // An empty account gets one message and an all-digit account another; any other text
            // passes without a message.
            if (StringUtils.isEmpty(s)) {
                ToastUtil.showBottom(context, context.getResources().getString(R.string.account_not_allowed), Toast.LENGTH_LONG);
            } else {
                if (TextUtils.isDigitsOnly(s)) {
                    ToastUtil.showBottom(context, context.getResources().getString(R.string.no_digital), Toast.LENGTH_LONG);
                }
            }
        }


    }

    // Characters outside the XML 1.0 allowed ranges
    public boolean isInvalidChar(char c) {
        // Works on single UTF-16 units, so a character outside the basic plane is seen as
        // surrogate halves in 0xD800..0xDFFF, which fall outside every accepted range; a tab
        // passes, 0x1 does not.
        return !((c == 0x0) || (c == 0x9) || (c == 0xA) || (c == 0xD) || ((c >= 0x20) && (c <= 0xD7FF)) || ((c >= 0xE000) && (c <= 0xFFFD))
                || ((c >= 0x10000) && (c <= 0x10FFFF)));
    }

    /**
     * Returns at the first invalid char; an empty string returns false.
     */
    public boolean containsInvalidChar(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (isInvalidChar(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    public boolean containsSymbol(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (isSymbol(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    public void setEnabled(boolean b) {
        enabled = b;
    }

    /**
     * editable is not read; the field's current text is checked. Edits with an invalid char or any
     * isSymbol char are reverted without a message, and text over maxBytes is reverted with a
     * toast.
     */
    public void restrictLength(Editable editable, EditText editText) {
        String input = editText.getText().toString();
        if (containsInvalidChar(input)) {
            editText.setText(lastText);
            editText.setSelection(lastText.length());
            return;
        }
        if (containsSymbol(input)) {
            editText.setText(lastText);
            editText.setSelection(lastText.length());
            return;
        }
        // Length measured in bytes of the default charset
        int counter = 0;
        // Android's default charset is UTF-8, so ASCII counts 1 byte and most CJK characters 3:
        // "abc" is 3, eight CJK characters reach 24, and a ninth is rejected.
        for (int i = 0; i < input.length(); i++) {
            String temp = String.valueOf(input.charAt(i));
            counter += temp.getBytes().length;
        }
        if (counter > maxBytes) {
            editText.setText(lastText);
            ToastUtil.showBottom(context, context.getResources().getString(R.string.max_password_length), Toast.LENGTH_LONG);
            editText.setSelection(lastText.length());
            return;
        }
        // Only accepted text becomes the new fallback.
        lastText = input;

        // Each accepted edit replaces the field's focus listener; on losing focus, and only while
        // enabled is true, checkInput warns about the account.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (enabled) {
                        checkInput(editText);
                    }
                }
            }
        });
    }

    /**
     * Uses the same revert scheme as restrictLength, but with the 12-byte limit and spaces
     * rejected without a message; invalid and symbol chars are not checked here. For example, six
     * ASCII chars plus two CJK chars make 12 bytes and pass.
     */
    public void restrictName(Editable editable, EditText editText, int model) {
        String input = editText.getText().toString();
        int counter = 0;
        for (int i = 0; i < input.length(); i++) {
            String temp = String.valueOf(input.charAt(i));
            counter += temp.getBytes().length;
        }
        if (counter > maxNameBytes) {
            ToastUtil.showBottom(context, context.getResources().getString(R.string.max_username_length), Toast.LENGTH_LONG);
            editText.setText(lastText);
            editText.setSelection(lastText.length());
            return;
        } else {
            if (input.contains(" ")) {
                editText.setText(lastText);
                editText.setSelection(lastText.length());
                return;
            }
            this.lastText = input;

            // While enabled, losing focus runs validatePassword on this field with model as its
            // mode, which picks the messages shown.
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        if (enabled) {
                            validatePassword(editText, model);
                        }
                    }
                }
            });
        }

    }


}
