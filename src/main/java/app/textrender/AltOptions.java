/*
 * Options variant that passes null to OptionsBase and adds nothing else.
 */
package app.textrender;

public final class AltOptions extends OptionsBase {
    protected AltOptions() {
        super(null);
    }
}
