/*
 * Options variant that passes null to OptionsBase and adds nothing else.
 */
package app.textrender;

public final class DefaultOptions extends OptionsBase {
    protected DefaultOptions() {
        super(null);
    }
}
