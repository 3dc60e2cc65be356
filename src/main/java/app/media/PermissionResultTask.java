/*
 * Runnable that stores a permission listener with its permissions and grant results, and calls the
 * listener with them when run. Use it to defer the callback to another thread.
 */
package app.media;

/**
 * Task that will perform the permission callback operation.
 */
public final class PermissionResultTask implements Runnable {
    public final PermissionRegistry.PermissionListener callback;
    public final String[] permissions;
    public final int[] grantResults;

    public PermissionResultTask(PermissionRegistry.PermissionListener callback, String[] permissions, int[] grantResults) {
        this.callback = callback;
        this.permissions = permissions;
        this.grantResults = grantResults;
    }

    @Override
    public void run() {
        // The callback must not be null, or run() throws.
        callback.onPermissionResult(permissions, grantResults);
    }
}
