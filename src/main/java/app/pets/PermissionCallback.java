/*
 * Receives the outcome of one permission request as a single granted flag.
 */
package app.pets;

public interface PermissionCallback {
    void onResult(boolean granted);
}
