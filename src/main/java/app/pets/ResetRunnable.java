/*
 * Restores the fragment's translate button to idle when posted as a delayed task.
 */
package app.pets;

public class ResetRunnable implements Runnable
{
    public final TranslateFragment fragment;

    public ResetRunnable(TranslateFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        fragment.resetTranslateButton();
    }
}
