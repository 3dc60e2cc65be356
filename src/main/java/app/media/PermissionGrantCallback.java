package app.media;

import app.pets.PermissionCallback;

/**
 * PermissionResultHandler casts this callback to PermissionCallback, so it is one.
 */
public interface PermissionGrantCallback extends PermissionCallback {
}
