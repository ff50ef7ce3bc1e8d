package app.fragments;

import android.os.Bundle;
import lib.compat.app.loaders.Loader;

/**
 * Callbacks for creating a loader, receiving its result, and handling its reset.
 */
public interface LoaderHost {
    Loader onCreateLoader(int i, Bundle bundle);

    void onLoadFinished(Loader loader, Object obj);

    void onLoaderReset(Loader loader);
}
