// Stand-in for the rate-me library's dialog (not served here).
package com.androidsx.rateme;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * Asks for a rating of one to five stars under a header with the app's icon and name. Rating four
 * or more opens the app's store page, fewer opens an e-mail to the feedback address; the share
 * button sends the store address. Every choice goes to the listener, and the dialog closes.
 */
public class RateMeDialog extends DialogFragment {

    private static final int HIGH_RATING = 4;
    private static final String MARKET_URL = "market://details?id=";
    private static final String WEB_URL = "https://play.google.com/store/apps/details?id=";

    private OnRatingListener listener;
    private RatingBar ratingBar;

    public static class Builder {
        private final Bundle args = new Bundle();

        public Builder(String appPackageName, String appName) {
            args.putString("package", appPackageName);
            args.putString("name", appName);
        }

        public Builder enableFeedbackByEmail(String email) {
            args.putString("email", email);
            return this;
        }

        public Builder setHeaderBackgroundColor(int color) {
            args.putInt("headerBackground", color);
            return this;
        }

        public Builder setHeaderTextColor(int color) {
            args.putInt("headerText", color);
            return this;
        }

        public Builder setBodyTextColor(int color) {
            args.putInt("bodyText", color);
            return this;
        }

        public Builder setRateButtonBackgroundColor(int color) {
            args.putInt("rateBackground", color);
            return this;
        }

        public Builder setRateButtonPressedBackgroundColor(int color) {
            args.putInt("ratePressed", color);
            return this;
        }

        public Builder setShowShareButton(boolean show) {
            args.putBoolean("share", show);
            return this;
        }

        public Builder showAppIcon(int iconRes) {
            args.putInt("icon", iconRes);
            return this;
        }

        public Builder setOnRatingListener(OnRatingListener listener) {
            args.putParcelable("listener", listener);
            return this;
        }

        public RateMeDialog build() {
            RateMeDialog dialog = new RateMeDialog();
            dialog.setArguments(args);
            return dialog;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        final String appPackage = args.getString("package");
        listener = args.getParcelable("listener");

        LinearLayout header = new LinearLayout(getActivity());
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setPadding(24, 24, 24, 24);
        header.setBackgroundColor(args.getInt("headerBackground"));
        if (args.getInt("icon") != 0) {
            ImageView icon = new ImageView(getActivity());
            icon.setImageResource(args.getInt("icon"));
            header.addView(icon);
        }
        TextView name = new TextView(getActivity());
        name.setText(args.getString("name"));
        name.setTextColor(args.getInt("headerText"));
        name.setTextSize(20);
        name.setPadding(24, 0, 0, 0);
        header.addView(name);

        LinearLayout body = new LinearLayout(getActivity());
        body.setOrientation(LinearLayout.VERTICAL);
        body.setGravity(Gravity.CENTER_HORIZONTAL);
        body.setPadding(24, 24, 24, 24);
        TextView question = new TextView(getActivity());
        question.setText("¿Cuántas estrellas le das?");
        question.setTextColor(args.getInt("bodyText"));
        body.addView(question);
        ratingBar = new RatingBar(getActivity());
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        body.addView(ratingBar, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setCustomTitle(header)
                .setView(body)
                .setPositiveButton("Valorar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        float rating = ratingBar.getRating();
                        if (rating >= HIGH_RATING) {
                            openStore(appPackage);
                            report(OnRatingListener.RatingAction.HIGH_RATING_WENT_TO_GOOGLE_PLAY, rating);
                        } else {
                            Intent email = new Intent(Intent.ACTION_SENDTO,
                                    Uri.parse("mailto:" + args.getString("email")));
                            email.putExtra(Intent.EXTRA_SUBJECT, args.getString("name"));
                            open(email);
                            report(OnRatingListener.RatingAction.LOW_RATING_GAVE_FEEDBACK, rating);
                        }
                    }
                })
                .setNegativeButton("No, gracias", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        report(OnRatingListener.RatingAction.DISMISSED, ratingBar.getRating());
                    }
                });
        if (args.getBoolean("share")) {
            builder.setNeutralButton("Compartir", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(Intent.EXTRA_TEXT, WEB_URL + appPackage);
                    open(Intent.createChooser(share, null));
                    report(OnRatingListener.RatingAction.SHARED_APP, ratingBar.getRating());
                }
            });
        }

        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface shown) {
                StateListDrawable background = new StateListDrawable();
                background.addState(new int[]{android.R.attr.state_pressed},
                        new ColorDrawable(args.getInt("ratePressed")));
                background.addState(new int[]{}, new ColorDrawable(args.getInt("rateBackground")));
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setBackground(background);
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(args.getInt("headerText"));
            }
        });
        return dialog;
    }

    /** Opens the store app, or the store's web page where no app takes market: addresses. */
    private void openStore(String appPackage) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_URL + appPackage)));
        } catch (ActivityNotFoundException e) {
            open(new Intent(Intent.ACTION_VIEW, Uri.parse(WEB_URL + appPackage)));
        }
    }

    private void open(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Nothing here can open it; the choice is still reported.
        }
    }

    private void report(OnRatingListener.RatingAction action, float rating) {
        if (listener != null) {
            listener.onRating(action, rating);
        }
    }
}
