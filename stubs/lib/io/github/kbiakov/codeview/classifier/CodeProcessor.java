// Stand-in for CodeView-Android's io.github.kbiakov.codeview.classifier.CodeProcessor, the
// language classifier that the library trains once at start. The stand-in highlights nothing, so
// there is nothing to train: init only records that it ran, and a second call fails as in the
// library.
package io.github.kbiakov.codeview.classifier;

import android.content.Context;

public class CodeProcessor {
    private static CodeProcessor instance;

    private CodeProcessor(Context context) {
    }

    public static void init(Context context) {
        if (instance != null) {
            throw new IllegalStateException("Attempt to train code classifier twice.\n"
                    + "It should be initialized once at start to make train asynchronously.");
        }
        instance = new CodeProcessor(context);
    }

    public static CodeProcessor getInstance() {
        return instance;
    }
}
