package app.media;

import app.pets.PermissionCallback;

/**
 * The callback that PermissionResultHandler passes a permission result to.
 */
public interface PermissionGrantCallback extends PermissionCallback {
}
