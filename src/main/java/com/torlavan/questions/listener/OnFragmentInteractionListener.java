package com.torlavan.questions.listener;

import android.net.Uri;

/**
 * Passes an interaction from a fragment to its host.
 */
public interface OnFragmentInteractionListener {
    /**
     * The host implements this; the fragment passes a Uri describing the interaction.
     */
    void onFragmentInteraction(Uri uri);
}
