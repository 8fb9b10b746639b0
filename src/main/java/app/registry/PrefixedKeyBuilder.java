/*
 * Builds namespaced keys by joining a fixed prefix and a key with an underscore. Only keys made
 * entirely of Unicode letters and digits are accepted.
 */
package app.registry;

import com.google.android.gms.internal.ads.pa1;

import java.util.regex.Pattern;

public final class PrefixedKeyBuilder implements KeyFormatter {
    public static final Pattern VALID_KEY_PATTERN = Pattern.compile("^[\\p{L}\\p{N}]+$");
    public final String prefix;

    public PrefixedKeyBuilder(String str) {
        this.prefix = str.concat("_");
    }

    public final String format(Object key) {
        String keyString = key.toString();
        // Example: prefix "user" and key 42 give "user_42". An empty string or "a-b" fails the
        // pattern and throws IllegalArgumentException.
        if (VALID_KEY_PATTERN.matcher(keyString).matches()) {
            return this.prefix + key;
        }
        throw new IllegalArgumentException(pa1.f("Invalid key: ", keyString));
    }
}
