package com.ixlefen.music_player01.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.junase.fildo.R;

/**
 * Asks the user to rate the app with five stars. A rating above the upper bound opens the app's
 * store page; a lower one opens an e-mail to the support address, unless force mode sends every
 * rating to the store. Rating, or "Never", stores "disabled" in the SharedPreferences named by
 * the package name, which SplashScreen reads to hide its rate button.
 */
public class FiveStarsDialog implements RatingBar.OnRatingBarChangeListener {

    private final Context context;
    private final String supportEmail;
    private final SharedPreferences sharedPrefs;
    private String title;
    private String rateText;
    private boolean forceMode;
    private int upperBound = 4;
    private AlertDialog dialog;

    public FiveStarsDialog(Context context, String supportEmail) {
        this.context = context;
        this.supportEmail = supportEmail;
        sharedPrefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public FiveStarsDialog setRateText(String rateText) {
        this.rateText = rateText;
        return this;
    }

    public FiveStarsDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public FiveStarsDialog setForceMode(boolean forceMode) {
        this.forceMode = forceMode;
        return this;
    }

    public FiveStarsDialog setUpperBound(int upperBound) {
        this.upperBound = upperBound;
        return this;
    }

    /**
     * Counts this request and shows the dialog once it has been asked n times (0: at once).
     */
    public void showAfter(int n) {
        int asked = sharedPrefs.getInt("asked", 0) + 1;
        sharedPrefs.edit().putInt("asked", asked).apply();
        if (asked >= n) {
            show();
        }
    }

    private void show() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_five_stars, null);
        ((TextView) view.findViewById(R.id.rateText)).setText(rateText);
        ((RatingBar) view.findViewById(R.id.ratingBar)).setOnRatingBarChangeListener(this);
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(view)
                .setNegativeButton(R.string.rate_never, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        disable();
                    }
                })
                .setNeutralButton(R.string.rate_not_now, null)
                .create();
        dialog.show();
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        if (rating > upperBound || forceMode) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + context.getPackageName())));
        } else {
            Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + supportEmail));
            mail.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.rate_mail_subject));
            context.startActivity(mail);
        }
        disable();
        dialog.dismiss();
    }

    private void disable() {
        sharedPrefs.edit().putBoolean("disabled", true).apply();
    }
}
