/*
 * Formats chart axis values that count days since the epoch as dates. The float is truncated to
 * whole days, converted to milliseconds and formatted by the given DateFormat; for example, 1.9
 * gives day 1, which is 86400000 ms.
 */
package app.actions;

import java.text.DateFormat;
import java.util.concurrent.TimeUnit;

import com.github.mikephil.charting.formatter.ValueFormatter;

public final class DateAxisFormatter extends ValueFormatter {
    public final DateFormat format;

    public DateAxisFormatter(DateFormat dateFormat) {
        format = dateFormat;
    }

    @Override
    public final String getFormattedValue(float value) {
        Long millis;
        DateFormat dateFormat = format;
        millis = TimeUnit.DAYS.toMillis((long) value);
        return dateFormat.format(millis);
    }
}
