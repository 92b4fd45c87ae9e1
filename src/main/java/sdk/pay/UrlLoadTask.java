/*
 * Loads one URL through a new PayPluginHelper built on the activity with a null second argument,
 * so the load can be posted as a Runnable.
 */
package sdk.pay;

final class UrlLoadTask implements Runnable {
    final PayWebViewActivity activity;
    private final String url;

    UrlLoadTask(PayWebViewActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void run() {
        new PayPluginHelper(this.activity, null).loadUrl(this.url);
    }
}
