/*
 * Callbacks for creating a loader by id, receiving its data and handling its reset.
 */
package app.fragments;

import android.content.Loader;
import android.os.Bundle;

public interface LoaderHost {
    Loader onCreateLoader(int id, Bundle args);

    void onLoadFinished(Loader loader, Object data);

    void onLoaderReset(Loader loader);
}
