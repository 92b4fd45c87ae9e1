package sdk.pay;

final class ExceptionHolder {

    /**
     * Keeps the PayException instance in a static field, created when this class loads.
     */
    static PayException exception = PayException.getInstance();

}
