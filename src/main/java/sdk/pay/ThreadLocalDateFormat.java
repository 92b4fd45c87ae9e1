package sdk.pay;

import java.text.SimpleDateFormat;

final class ThreadLocalDateFormat extends ThreadLocal {

    @Override
    protected final Object initialValue() {
        return new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    }
}
