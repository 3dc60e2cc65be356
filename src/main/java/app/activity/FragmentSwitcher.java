/*
 * Shows one fragment at a time, keyed by tag, in a container of a FullscreenActivity. switchTo
 * calls onHide on the fragment under currentTag and hides it. It then shows the fragment already
 * added under the new tag, or builds one from fragmentClasses and adds it, all in one transaction.
 * currentTag is the only state carried from one call to the next.
 */
package app.activity;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.HashMap;
import java.util.Objects;

public class FragmentSwitcher {
    public FragmentManager fragmentManager;
    public FullscreenActivity activity;
    public String currentTag;
    public int containerId;

    /**
     * Maps tags to fragment classes that have public no-arg constructors. The constructor leaves
     * this null, so it must be set before switchTo meets a tag that has no fragment added yet.
     */
    public HashMap<String, Class<? extends PetBaseFragment>> fragmentClasses;

    public FragmentSwitcher(FullscreenActivity activity, int containerId) {
        this.activity = activity;
        fragmentManager = activity.getSupportFragmentManager();
        this.containerId = containerId;
    }


    /**
     * Returns 1 only for a null or empty tag, and 0 otherwise. Switching to the current tag
     * changes nothing.
     */
    public int switchTo(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return 1;
        }
        if (TextUtils.equals(currentTag, tag)) {
            return 0;
        }
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        PetBaseFragment currentFragment = (PetBaseFragment) fragmentManager
                .findFragmentByTag(currentTag);
        if (currentFragment != null) {
            // onHide runs before the transaction is built, so it has already run even if a check
            // below throws.
            currentFragment.onHide();
        }

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // The four zeros turn off the enter, exit, pop-enter and pop-exit animations.
        fragmentTransaction.setCustomAnimations(0, 0, 0, 0);

        if (currentFragment != null) {
            FragmentManager currentManager = currentFragment.getFragmentManager();
            // This transaction can only hide or show fragments that this manager owns. Both the
            // old and the new fragment are checked, and an IllegalStateException stops the switch
            // before commit.
            if (currentManager != null && currentManager != fragmentManager) {
                throw new IllegalStateException("Cannot hide Fragment attached to a different FragmentManager. Fragment "
                        + currentFragment.toString() + " is already attached to a FragmentManager.");
            }
            fragmentTransaction.hide(currentFragment);
        }
        if (fragment == null) {
            PetBaseFragment newFragment = null;
            Class<? extends PetBaseFragment> fragmentClass = fragmentClasses
                    .get(tag);
            if (fragmentClass != null) {
                try {
                    // Reflection failures are printed and swallowed, so an unknown or unbuildable
                    // class leaves the tag with nothing added.
                    newFragment = fragmentClass.getConstructor().newInstance();
                    Objects.requireNonNull(newFragment);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (newFragment != null) {
                fragmentTransaction.add(containerId, newFragment, tag);
            }
        } else {
            FragmentManager fragmentOwner = fragment.getFragmentManager();
            if (fragmentOwner != null && fragmentOwner != fragmentManager) {
                throw new IllegalStateException("Cannot show Fragment attached to a different FragmentManager. Fragment "
                        + fragment.toString() + " is already attached to a FragmentManager.");
            }
            fragmentTransaction.show(fragment);
        }
        fragmentTransaction.commit();
        // currentTag moves to the new tag even when nothing was added, so calling again with the
        // same tag returns 0 straight away.
        currentTag = tag;
        return 0;
    }


}
