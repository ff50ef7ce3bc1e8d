package app.fragments;

import android.os.Bundle;

/**
 * The values a fragment is created with, as FragmentState saves and restores them.
 */
public class Fragment {
    int index;
    boolean retainInstance;
    boolean fromLayout;
    int fragmentId;
    int containerId;
    String tag;
    boolean detached;
    boolean hidden;
    Bundle arguments;
    Bundle savedState;
    FragmentManager fragmentManager;

    /**
     * Creates the named class with the host's class loader. It must be a public Fragment subclass
     * with a public constructor that takes no arguments.
     */
    public static Fragment instantiate(FragmentHost host, String className, Bundle arguments) {
        try {
            Class<?> fragmentClass = host.getClassLoader().loadClass(className);
            Fragment fragment = (Fragment) fragmentClass.getConstructor().newInstance();
            fragment.arguments = arguments;
            return fragment;
        } catch (Exception e) {
            throw new RuntimeException("Unable to instantiate fragment " + className, e);
        }
    }

    void setIndex(int index) {
        this.index = index;
    }
}
