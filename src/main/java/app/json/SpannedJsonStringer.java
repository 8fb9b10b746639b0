/*
 * Renders a JSON value as coloured, indented lines: value walks arrays and objects recursively,
 * open and close push and pop a Scope stack, and key and beforeValue decide commas and line breaks
 * from the top scope. Because close pops before its newline, a closing bracket is indented to its
 * parent's depth.
 */
package app.json;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.ForegroundColorSpan;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Writes JSON indented, one line per row of the API console's list, with keys, strings and other
 * values in their own colours. The line being written is in builder; each finished line goes to
 * lines, and the caller adds the last one.
 */
public class SpannedJsonStringer {

    private static final int KEY_COLOR = Color.rgb(0x88, 0x33, 0xaa);
    private static final int STRING_COLOR = Color.rgb(0x22, 0x88, 0x22);
    private static final int VALUE_COLOR = Color.rgb(0x22, 0x55, 0xcc);
    /**
     * newline adds one indent per open scope.
     */
    private static final String INDENT = "    ";

    public final List<CharSequence> lines = new ArrayList<>();
    public final SpannableStringBuilder builder = new SpannableStringBuilder();
    /**
     * The top entry is the innermost open array or object; when the stack is empty, peek gives
     * NULL, meaning a top-level value.
     */
    private final List<Scope> stack = new ArrayList<>();

    public SpannedJsonStringer open(Scope empty, String openBracket) {
        beforeValue();
        stack.add(empty);
        builder.append(openBracket);
        return this;
    }

    public SpannedJsonStringer close(Scope empty, Scope nonempty, String closeBracket) {
        // An empty container closes on its own line, as [] or {}; a nonempty one breaks the line
        // first.
        Scope context = stack.remove(stack.size() - 1);
        if (context == nonempty) newline();
        builder.append(closeBracket);
        return this;
    }

    public SpannedJsonStringer key(String name) {
        // Before the first key the scope is still EMPTY_OBJECT, so no comma; after a value,
        // beforeValue has set NONEMPTY_OBJECT, and the comma ends the previous line.
        if (peek() == Scope.NONEMPTY_OBJECT) builder.append(',');
        newline();
        // DANGLING_KEY keeps the next value on this line after the colon.
        stack.set(stack.size() - 1, Scope.DANGLING_KEY);
        append(JSONObject.quote(name), KEY_COLOR);
        builder.append(": ");
        return this;
    }

    public SpannedJsonStringer value(Object value) {
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            open(Scope.EMPTY_ARRAY, "[");
            for (int i = 0; i < array.length(); i++) value(array.opt(i));
            return close(Scope.EMPTY_ARRAY, Scope.NONEMPTY_ARRAY, "]");
        }
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            open(Scope.EMPTY_OBJECT, "{");
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                key(key);
                value(object.opt(key));
            }
            return close(Scope.EMPTY_OBJECT, Scope.NONEMPTY_OBJECT, "}");
        }
        beforeValue();
        if (value instanceof String) append(JSONObject.quote((String) value), STRING_COLOR);
        else append(String.valueOf(value == null ? JSONObject.NULL : value), VALUE_COLOR);
        return this;
    }

    private Scope peek() {
        return stack.isEmpty() ? Scope.NULL : stack.get(stack.size() - 1);
    }

    /**
     * For [1,2], the first value turns EMPTY_ARRAY into NONEMPTY_ARRAY and breaks the line, and
     * the second appends a comma and then breaks it.
     */
    private void beforeValue() {
        Scope context = peek();
        if (context == Scope.EMPTY_ARRAY) {
            stack.set(stack.size() - 1, Scope.NONEMPTY_ARRAY);
            newline();
        } else if (context == Scope.NONEMPTY_ARRAY) {
            builder.append(',');
            newline();
        } else if (context == Scope.DANGLING_KEY) {
            stack.set(stack.size() - 1, Scope.NONEMPTY_OBJECT);
        }
    }

    private void newline() {
        // SpannedString.valueOf copies the text with its spans before clear, so the stored line
        // keeps its colours.
        lines.add(SpannedString.valueOf(builder));
        builder.clear();
        for (int i = 0; i < stack.size(); i++) builder.append(INDENT);
    }

    private void append(String text, int color) {
        int start = builder.length();
        builder.append(text);
        builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
