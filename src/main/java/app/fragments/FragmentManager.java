package app.fragments;

/**
 * Manages the fragments of one host. While DEBUG is set, their creation is logged.
 */
public class FragmentManager {
    static boolean DEBUG = false;
}
