package sdk.pay;

import java.text.SimpleDateFormat;

/**
 * SimpleDateFormat is not thread-safe, so each thread gets its own instance. The pattern contains
 * no spaces or colons.
 */
final class ThreadLocalDateFormat extends ThreadLocal<SimpleDateFormat> {

    @Override
    protected final SimpleDateFormat initialValue() {
        return new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    }
}
