/*
 * Runnable that holds a permission listener and its results and passes them on when run. This lets
 * the delivery be posted to run later.
 */
package app.media;

public final class PermissionResultDelivery implements Runnable {
    public final PermissionRegistry.PermissionListener callback;
    public final String[] permissions;
    public final int[] grantResults;

    public PermissionResultDelivery(PermissionRegistry.PermissionListener callback, String[] permissions, int[] grantResults) {
        this.callback = callback;
        this.permissions = permissions;
        this.grantResults = grantResults;
    }

    @Override
    public void run() {
        // The callback must not be null, or running this throws.
        callback.onPermissionResult(permissions, grantResults);
    }
}
