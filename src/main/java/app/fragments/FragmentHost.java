package app.fragments;

/**
 * Holds the fragment manager its fragments join, and the class loader they are created with.
 */
public class FragmentHost {
    final FragmentManager fragmentManager = new FragmentManager();

    public ClassLoader getClassLoader() {
        return getClass().getClassLoader();
    }
}
