/*
 * Settings screen of the music player: a themed toolbar with back navigation, plus rows that share
 * the app's store link, open a developer page in the store, and start an ad-removal flow. The
 * ad-removal flow reads the last record from Database into the string fields and uses its
 * download, review and share flags to pick which of three steps, or a finished state, the dialog
 * shows. The dialog's main button advances that step and writes the review and share flags back to
 * Database. Finishing all three saves "adremoved" to user defaults, which stops the ads row from
 * opening the dialog again, and posts device data to the server while the static progress dialog
 * pd is shown. onCreate must run init before click, because the listeners are attached to views
 * that init looks up.
 */
package com.belroren.media.audioplayer.musicplayer.Activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.InterstitialAd;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.belroren.media.audioplayer.musicplayer.FiveStar.Database;
import com.belroren.media.audioplayer.musicplayer.Object.AdsData;
import com.belroren.media.audioplayer.musicplayer.Object.Constant;
import com.belroren.media.audioplayer.musicplayer.Object.Utils;
import com.belroren.media.audioplayer.musicplayer.R;
import com.belroren.media.audioplayer.musicplayer.Util.themeUtils;
import com.squareup.picasso.Picasso;

import org.apache.http.Header;

public class Setting_Activity extends AppCompatActivity {

    Toolbar toolbar;
    LinearLayout share1, gmail, ads, more;

    Dialog dialog;
    ImageView iv_apicon,iv_download,iv_adremove,iv_close,iv_star1,iv_star2,iv_star3;
    TextView tv_text,text_cong,tv_step;
    LinearLayout lay_text;
    /**
     * Endpoint that sendAppData posts to once all three ad-removal steps are done.
     */
    String url = "https://ads.example/adsremover/index.php/adsremover/add_app_data";
    /**
     * Static so AppDataResponseHandler can reach it. Each sendAppData call replaces it, so the
     * handler only shows and dismisses the most recent dialog.
     */
    public static ProgressDialog pd;

    /**
     * Filled from the database by adsDisplayDialogue and read again by the dialog's click listener
     * at tap time. The "" defaults match neither "0" nor "1", so with no row the dialog keeps its
     * layout defaults and the main button does nothing. Being instance fields, values from an
     * earlier dialog remain if a later read finds no row.
     */
    String appid="",appIcon="",appname="",download="",review="",share="",packageName="";
    InterstitialAd interstitialAds;
    AdsData adsData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the inflated layout, and the attributes
        // later read through fetchAccentColor, use it.
        themeUtils.onActivityCreateSetTheme(Setting_Activity.this);
        setContentView(R.layout.setting_layout);
        init();
        click();
    }

    public void init() {
        // setStatusBarColor exists only from API 21, and it takes effect only while
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(themeUtils.fetchAccentColor(R.attr.colorPrimaryDark, this));
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar_setting);
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.drawable.back);
        // Drawable.setTint is also API 21 and later, so older devices keep the icon's own color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            toolbar.getNavigationIcon().setTint(themeUtils.fetchAccentColor(R.attr.iconColor, this));

        // The action bar's own title is blanked; the visible title is the layout's tvTitleText,
        // filled through setTitleText.
        getSupportActionBar().setTitle("");
        toolbar.setBackgroundColor(themeUtils.fetchAccentColor(R.attr.colorPrimary, this));
        setTitleText(getString(R.string.setting));

        share1 = (LinearLayout) findViewById(R.id.sharelayout);
        ads = (LinearLayout) findViewById(R.id.adsLayout);
        gmail = (LinearLayout) findViewById(R.id.gmaillayout);
        more = (LinearLayout) findViewById(R.id.more_layout123);
    }

    private TextView tvTitleText;

    /**
     * Finds the title view once and caches it. If the layout lacks that view, the
     * NullPointerException from setText is caught and printed, and the title simply stays unset.
     */
    public void setTitleText(String title){
        try {
            if (tvTitleText == null)
                tvTitleText = (TextView) findViewById(R.id.tvTitleText);
            tvTitleText.setText(title);
        } catch(Exception e){e.printStackTrace();}
    }

    public void click() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        share1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares a plain-text Play Store link built from this app's package name, letting
                // the user pick the target app through the system chooser.
                final Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                        getResources().getString(R.string.app_name));
                String shareBody = "Big MUSIC PLAYER. Download  From PlayStore  http://play.google.com/store/apps/details?id="
                        + getPackageName();
                intent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(intent, "Share with"));
            }
        });
        gmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the developer listing with ACTION_VIEW, so whichever app handles the https
                // link, store or browser, shows it.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
                startActivity(intent);
            }
        });


        ads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens only while the stored "adremoved" value is empty; the final
                // ad-removal step saves "1" there, after which tapping this row does nothing.
                if(Utils.getFromUserDefaults(getApplicationContext(),"adremoved").equals("")) {
                    try {
                        // Waits 1000 ms, one second, on the main thread before building the
                        // dialog.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                adsDisplayDialogue();
                            }
                        }, 1000);
                    } catch (Exception e) {

                    }
                }
            }
        });

    }


    public void displayRatingDialogue(){

        // "is_rate" is saved as "1" before the store opens, so choosing Rate stops later prompts,
        // while CANCEL only dismisses and the prompt appears again on the next call.
        if(Utils.getFromUserDefaults(getApplicationContext(),"is_rate").equals("")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.app_name));
            builder.setMessage(getResources().getString(R.string.rate_text))
                    .setPositiveButton("Rate 5 Star", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            Utils.saveToUserDefaults(getApplicationContext(), "is_rate", "1");

                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                            // Request code 55 is the same one the review step of the ad-removal
                            // dialog uses.
                            startActivityForResult(intent, 55);

                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();

                        }
                    });

            final AlertDialog alert = builder.create();
            // The color is set in the show listener because an AlertDialog's buttons exist only
            // once it is shown; both SDK branches give the negative button colorPrimary.
            alert.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {

                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(themeUtils.fetchAccentColor(R.attr.colorPrimary, Setting_Activity.this));
                    } else {
                        alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(themeUtils.fetchAccentColor(R.attr.colorPrimary, Setting_Activity.this));
                    }
                }
            });
            alert.show();
        }

    }



    // Shows the three-step (download, review, share) dialog that unlocks ad removal
    private void adsDisplayDialogue() {

        // The dialog and its views are rebuilt on every call, and the view fields are reassigned,
        // so the click listener below always works on the views of the dialog just shown.
        Database database=new Database(Setting_Activity.this);
        dialog = new Dialog(Setting_Activity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialogue_addremove);

        iv_close=(ImageView)dialog.findViewById(R.id.iv_close);
        iv_apicon=(ImageView)dialog.findViewById(R.id.iv_apicon);
        iv_download=(ImageView)dialog.findViewById(R.id.iv_download);
        iv_adremove=(ImageView)dialog.findViewById(R.id.iv_adremove);
        iv_star1=(ImageView)dialog.findViewById(R.id.iv_star1);
        iv_star2=(ImageView)dialog.findViewById(R.id.iv_star2);
        iv_star3=(ImageView)dialog.findViewById(R.id.iv_star3);

        tv_text=(TextView)dialog.findViewById(R.id.tv_text);
        text_cong=(TextView)dialog.findViewById(R.id.text_cong);
        tv_step=(TextView)dialog.findViewById(R.id.tv_step);
        lay_text=(LinearLayout)dialog.findViewById(R.id.lay_text);

        dialog.show();

        // One Animation instance drives all three stars, so they move in step.
        Animation star= AnimationUtils.loadAnimation(getApplicationContext(), R.anim.star);
        iv_star1.startAnimation(star);
        iv_star2.startAnimation(star);
        iv_star3.startAnimation(star);

        // The window is sized after show(): full width, height wrapping the content, and a
        // transparent background so only the layout's own drawing is visible.
        Window window = dialog.getWindow();
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });

        database.open();
        Cursor cursor=database.getLastRecord();

        // With no rows the loop is skipped and the string fields keep whatever values they already
        // held.
        if(cursor.getCount()>0)
        {
            if(cursor.moveToFirst())
            {
                do
                {
                    // Columns are read by position: 1 id, 2 package name, 3 name, 4 icon location
                    // for Picasso, then 5 to 7 the download, review and share flags compared below
                    // against "0" and "1". Each row overwrites these fields, so after the loop
                    // they hold the cursor's final row.
                    appid=cursor.getString(1);
                    packageName=cursor.getString(2);
                    appname=cursor.getString(3);
                    appIcon=cursor.getString(4);
                    download=cursor.getString(5);
                    review=cursor.getString(6);
                    share=cursor.getString(7);

                    Log.e("path",download+"  "+appname);

                }while (cursor.moveToNext());
            }

        }
        database.close();

        // Picks the dialog state from the flags. For example download "1", review "1", share "0"
        // gives Step 3/3 with two filled stars; all three "1" hides the text and icon and shows
        // the congratulations state with three filled stars. A download value other than "0" or
        // "1" leaves the layout's defaults.
        if(download.equals("0")) {

            tv_step.setText("Step : 1/3");
            // Only step 1 loads the record's own icon; the later steps replace it with fixed
            // drawables.
            Picasso.with(getApplicationContext()).load(appIcon).placeholder(R.drawable.iv_photo_back).into(iv_apicon);

        }
        else if(download.equals("1"))
        {
            if(review.equals("1"))
            {
                if(share.equals("1"))
                {
                    // Resource 0 clears the text area's background for the finished state.
                    lay_text.setBackgroundResource(0);
                    iv_apicon.setVisibility(View.GONE);
                    tv_text.setVisibility(View.GONE);
                    text_cong.setVisibility(View.VISIBLE);
                    iv_download.setBackgroundResource(R.drawable.iv_ads_done);
                    iv_adremove.setBackgroundResource(R.drawable.iv_congratulations);
                    iv_star1.setBackgroundResource(R.drawable.iv_star1_fill);
                    iv_star2.setBackgroundResource(R.drawable.iv_star2_fill);
                    iv_star3.setBackgroundResource(R.drawable.iv_star3_fill);
                    text_cong.setText("Congratulations! You have unlocked a new Booster!");
                }
                else {
                    tv_step.setText("Step : 3/3");
                    iv_download.setBackgroundResource(R.drawable.iv_sharead);
                    iv_adremove.setBackgroundResource(R.drawable.iv_ads_share);
                    iv_star1.setBackgroundResource(R.drawable.iv_star1_fill);
                    iv_star2.setBackgroundResource(R.drawable.iv_star2_fill);
                    tv_text.setText("Share this application for your friends");
                    iv_apicon.setBackgroundResource(R.drawable.iv_whatsapp);
                }
            }
            else
            {
                tv_step.setText("Step : 2/3");
                iv_download.setBackgroundResource(R.drawable.iv_rateapp);
                iv_adremove.setBackgroundResource(R.drawable.iv_ads_review);
                iv_star1.setBackgroundResource(R.drawable.iv_star1_fill);
                tv_text.setText("Review for our "+getPackageName()+" application");
                iv_apicon.setBackgroundResource(R.drawable.iv_reviewicon);
            }

        }

        // The listener reads the flag fields at click time, not at dialog creation, so changes
        // made by earlier taps in this same dialog take effect even though the visible step is
        // only redrawn when the dialog is opened again.
        iv_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Step 1 opens the record's store page but leaves download unchanged, so reopening
                // the dialog still shows step 1 until that flag becomes "1".
                if(download.equals("0"))
                {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id="+packageName));
                    startActivity(intent);
                }
                else
                {
                    if(download.equals("1"))
                    {
                        if(review.equals("1"))
                        {
                            if(share.equals("1"))
                            {
                                // Saving "adremoved" keeps the settings row from reopening this
                                // dialog; "addid" is cleared at the same moment, before the server
                                // is told.
                                Utils.saveToUserDefaults(getApplicationContext(),"adremoved","1");
                                Utils.saveToUserDefaults(getApplicationContext(),"addid","");
                                sendAppData(appname,appid,packageName);
                                dialog.dismiss();
                            }
                            else
                            {
                                // share is set before the WhatsApp check and the database write,
                                // so a second tap in this dialog reaches the final branch whether
                                // or not WhatsApp was installed and opened.
                                share="1";
                                // The link goes straight to WhatsApp only when that package is
                                // installed; otherwise nothing opens, but the share flag is still
                                // stored.
                                if (appInstalledOrNot("com.whatsapp"))
                                {
                                    Intent sendIntent = new Intent();
                                    sendIntent.setAction(Intent.ACTION_SEND);
                                    sendIntent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id="+getPackageName());
                                    sendIntent.setType("text/plain");
                                    sendIntent.setPackage("com.whatsapp");
                                    startActivity(sendIntent);
                                }

                                Database database=new Database(Setting_Activity.this);
                                database.open();
                                database.updateShare(packageName,"1");
                                database.close();
                            }

                        }
                        else
                        {
                            // As with share, review is marked done locally and in the database
                            // before the store opens, so the step counts as complete whether or
                            // not a review is actually left.
                            review="1";
                            Database database=new Database(Setting_Activity.this);
                            database.open();
                            database.updateReview(packageName,"1");
                            database.close();

                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("market://details?id="+getPackageName()));
                            startActivityForResult(intent, 55);
                        }
                    }
                }
            }
        });
    }


    /**
     * Shows a non-cancelable indeterminate progress dialog, then posts the form asynchronously
     * with a 60000 ms (60-second) timeout; AppDataResponseHandler dismisses pd when the request
     * ends.
     */
    public void sendAppData(String appName, String appId, String appPackage) {

        pd = ProgressDialog.show(Setting_Activity.this, "", "Loading...", true, false);

        RequestParams params = new RequestParams();
        // The six app fields are sent as the literal "1"; only the device id, token, email and
        // country vary, and those come from Constant.
        params.add("app_name", "1");
        params.add("app_id", "1");
        params.add("package_name", "1");
        params.add("download", "1");
        params.add("review", "1");
        params.add("share", "1");
        params.add("device_id", Constant.DeviceId);
        params.add("device_token", Constant.DeviceToken);
        params.add("email", Constant.email);
        params.add("country", Constant.track_country);

        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(60000);
        client.post(url, params, new AppDataResponseHandler());

    }


    /**
     * The library calls onStart first, then onSuccess or onFailure, then onFinish, so pd is
     * dismissed after either outcome.
     */
    public class AppDataResponseHandler extends AsyncHttpResponseHandler {

        @Override
        public void onStart() {
            pd.show();
            super.onStart();
        }

        @Override
        public void onFinish() {
            pd.dismiss();
            super.onFinish();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

            // The response body is only logged; the toast reports success for any 2xx reply,
            // whatever the body contains.
            Log.e("AppData",""+new String(responseBody));
            Toast.makeText(Setting_Activity.this,"Successfully removed ads!",Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            pd.dismiss();

        }

    }


    /**
     * Returns true when PackageManager knows the package; getPackageInfo throws
     * NameNotFoundException for an unknown one, which maps to false.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        }
        catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }


    /**
     * Scales so the image fits inside a maxImageSize square while keeping its aspect ratio:
     * 2000x1000 with 500 gives ratio min(0.25, 0.5) = 0.25 and a 500x250 result. Smaller images
     * are enlarged the same way, e.g. 200x100 becomes 500x250.
     */
    public Bitmap scaleDown(Bitmap realImage, float maxImageSize,boolean filter) {
        float ratio = Math.min(
                maxImageSize / realImage.getWidth(),
                maxImageSize / realImage.getHeight());
        int width = Math.round(ratio * realImage.getWidth());
        int height = Math.round(ratio * realImage.getHeight());

        Bitmap newBitmap = Bitmap.createScaledBitmap(realImage, width,
                height, filter);
        Log.e("kjfjdskjfdskfkds", String.valueOf(newBitmap));
        return newBitmap;
    }


}
