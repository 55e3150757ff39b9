package unnamed;

import android.content.Context;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

/**
 * Sets a search box up: one line of text whose enter key searches.
 */
public class KeyboardUtils {

    public static void initEditText(Context context, EditText editText) {
        setupSearchEditText(context, editText);
    }

    public static void setupSearchEditText(Context context, EditText editText) {
        editText.setSingleLine(true);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
    }
}
