// Stand-in for the rate-me library's rating listener (not served here).
package com.androidsx.rateme;

import android.os.Parcelable;

/**
 * Hears what the user chose in a RateMeDialog. Parcelable, so it travels in the dialog's
 * arguments.
 */
public interface OnRatingListener extends Parcelable {

    void onRating(RatingAction action, float rating);

    enum RatingAction {
        HIGH_RATING_WENT_TO_GOOGLE_PLAY,
        LOW_RATING_GAVE_FEEDBACK,
        SHARED_APP,
        DISMISSED
    }
}
