package lib.compat.app.loaders;

/**
 * Stand-in for the support library's loader type, which app.fragments.LoaderHost names; no
 * member of it is called.
 */
public class Loader {
}
