/*
 * Declares adding a fragment, with or without a tag, and two commit variants that return an int.
 */
package app.fragments;

public abstract class FragmentTransaction
{
    public abstract FragmentTransaction add(Fragment fragment);

    public abstract FragmentTransaction addWithTag(Fragment fragment, String tag);

    public abstract int commit();

    public abstract int commitAllowingStateLoss();
}
