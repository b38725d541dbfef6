/*
 * Shows the channel list as a three-column grid and uses a server flag to decide whether ads load.
 * On create, a background request to /is_ad_show reports back to a handler. That handler either
 * starts the interstitial, banner and exit ads or hides the ll_loading overlay at once; when ads
 * run, the interstitial listener hides the overlay. A second request runs only when AppInfo.LIST
 * is empty and appends channels parsed from a JSON array, and the adapter reads every row from
 * that list. Tapping a row offers one entry per stream URL and starts ExoPlayerActivity with the
 * channel idx and the chosen index. Back shows a one-time rating prompt and then close_popup,
 * whose buttons either hide the popup or end the process.
 */
package net.welnetia.realtime_tv;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdExtendedListener;

import java.util.ArrayList;
import java.util.List;

import net.welnetia.realtime_tv.Libs.AppInfo;
import net.welnetia.realtime_tv.Libs.AsyncThread;
import net.welnetia.realtime_tv.Libs.Dlog;
import net.welnetia.realtime_tv.Libs.GridSpacingItemDecoration;
import net.welnetia.realtime_tv.Libs.LoginSharedPreference;
import net.welnetia.realtime_tv.VO.ChannelVO;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.ad_bottom_container)
    LinearLayout ad_bottom_container;
    @BindView(R.id.ad_exit_container)
    LinearLayout ad_exit_container;
    @BindView(R.id.close_popup)
    LinearLayout close_popup;
    @BindView(R.id.ll_loading)
    LinearLayout ll_loading;

    private RecyclerAdapter mRecyclerAdapter;

    /**
     * Stays false unless the /is_ad_show reply carries show true, so any failure to read that
     * reply skips all ads.
     */
    private boolean mIsAdShow = false;
    /**
     * mAsyncThread loads the channel list and mAsyncThread2 the ad flag; each handler reads its
     * thread's result and then sets the field to null.
     */
    private AsyncThread mAsyncThread, mAsyncThread2;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.getDefaultNightMode());
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        // Reads the "show" boolean from the JSON reply; a null result, bad JSON or a missing key
        // leaves mIsAdShow false. Example: {"show":true} leads to setFacebookAudience, while
        // {"show":false} or no reply hides the loading overlay at once.
        Handler adShowHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                try {
                    if (msg != null && mAsyncThread2.getResult() != null) {

                        JSONObject jobj = new JSONObject(mAsyncThread2.getResult());
                        Dlog.d("ad_show: " + jobj.getBoolean("show"));

                        mIsAdShow = jobj.getBoolean("show");

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    mAsyncThread2 = null;
                    super.handleMessage(msg);

                    if(mIsAdShow) {
                        setFacebookAudience();
                    } else {
                        ll_loading.setVisibility(View.GONE);
                    }
                }
            }
        };

        mAsyncThread2 = new AsyncThread(adShowHandler, "/is_ad_show");
        mAsyncThread2.execute();

        // Three columns; the spacing decoration is given the same column count, 3.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 3);
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.addItemDecoration(new GridSpacingItemDecoration(3, 50, true));
        mRecyclerAdapter = new RecyclerAdapter();
        recycler_view.setAdapter(mRecyclerAdapter);
        recycler_view.setItemAnimator(new DefaultItemAnimator());

        Dlog.d(AppInfo.LIST.size() + "");

        // Fetches only when the list is empty, because getChannel appends, and running it on a
        // filled list would add duplicate entries.
        if(AppInfo.LIST.size() == 0) {
            getChannel();
        }

    }

    @Override
    protected void onResume() {
        Dlog.d("onResume");
        super.onResume();

        try {
            // Locks portrait on every resume; a failure to set the orientation is only printed.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only when the server flag allows ads. It starts loading the interstitial, whose
     * listener is what finally hides ll_loading. It then adds and loads a 50-high banner in the
     * bottom container and a 250-high rectangle in ad_exit_container.
     */
    private void setFacebookAudience() {
        mInterstitialAd = new InterstitialAd(this, "FB_INTERSTITIAL_PLACEMENT_ID");

        mInterstitialAd.setAdListener(new InterstitialAdExtendedListener() {
            // Every callback except a first onAdLoaded hides the overlay, so it stays up while the
            // interstitial loads and goes away on display, dismissal, error or click.
            @Override
            public void onInterstitialActivityDestroyed() {
                Dlog.d("onInterstitialActivityDestroyed");
                ll_loading.setVisibility(View.GONE);
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Dlog.d("onInterstitialDisplayed");
                ll_loading.setVisibility(View.GONE);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Dlog.d("onInterstitialDismissed");
                ll_loading.setVisibility(View.GONE);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Dlog.d("onError");
                ll_loading.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Dlog.d("onAdLoaded");

                // AppInfo.IS_AD_LOADED limits the automatic show to one interstitial. The first
                // load shows it and sets the flag; any later load, such as after the activity is
                // recreated, only hides the overlay.
                if(AppInfo.IS_AD_LOADED) {
                    ll_loading.setVisibility(View.GONE);
                } else {
                    mInterstitialAd.show();
                    AppInfo.IS_AD_LOADED = true;
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                Dlog.d("onAdClicked");
                ll_loading.setVisibility(View.GONE);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Dlog.d("onLoggingImpression");
                ll_loading.setVisibility(View.GONE);
            }

            @Override
            public void onRewardedAdCompleted() {
                Dlog.d("onRewardedAdCompleted");
                ll_loading.setVisibility(View.GONE);
            }

            @Override
            public void onRewardedAdServerSucceeded() {
                Dlog.d("onRewardedAdServerSucceeded");
                ll_loading.setVisibility(View.GONE);
            }

            @Override
            public void onRewardedAdServerFailed() {
                Dlog.d("onRewardedAdServerFailed");
                ll_loading.setVisibility(View.GONE);
            }
        });
        mInterstitialAd.loadAd();

        AdView bottomAdView = new AdView(this, "FB_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        ad_bottom_container.addView(bottomAdView);
        bottomAdView.loadAd();

        AdView exitAdView = new AdView(this, "FB_RECTANGLE_PLACEMENT_ID", AdSize.RECTANGLE_HEIGHT_250);
        ad_exit_container.addView(exitAdView);
        exitAdView.loadAd();
    }

    public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {

        /**
         * Holds one grid cell. ButterKnife.bind fills tv_channel and root through the holder's
         * binding class, which throws if either id is missing from channel_row.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tv_channel) TextView tv_channel;
            @BindView(R.id.root) LinearLayout root;

            public ViewHolder(View v) {
                super(v);
                ButterKnife.bind(this, v);
            }
        }

        @Override
        public RecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_row, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerAdapter.ViewHolder holder, int position) {

            holder.tv_channel.setText(AppInfo.LIST.get(position).getChannel());

            // Labels are numbered from 1, so a channel with three URLs yields 채널1, 채널2, 채ное3 and
            // picker index i matches URL index i.
            List<String> strings = new ArrayList<>();
            for(int i = 0; i < AppInfo.LIST.get(position).getUrls().size(); i++) {
                strings.add("채널" + (i + 1));
            }

            String[] oItems = strings.toArray(new String[strings.size()]);

            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new AlertDialog.Builder(MainActivity.this, R.style.bottomShowDialogStyle)
                            .setTitle("채널을 선택하세요")
                            .setItems(oItems, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // The picked index goes out as SEQ and the channel's idx as
                                    // IDX; because getChannel sets idx to the entry's position in
                                    // the reply, idx matches position when the list was filled by
                                    // one call.
                                    int idx = AppInfo.LIST.get(position).getIdx();
                                    Intent intent = new Intent(getApplicationContext(), ExoPlayerActivity.class);
                                    intent.putExtra("IDX", idx);
                                    intent.putExtra("SEQ", i);
                                    startActivity(intent);
                                }
                            })
                            .setCancelable(true)
                            .show();

                }
            });
        }
        @Override
        public int getItemCount() {
            return AppInfo.LIST.size();
        }
    }

    /**
     * Requests the channel list from the server root path; when the reply arrives, the handler
     * appends one ChannelVO per JSON object to AppInfo.LIST.
     */
    private void getChannel() {
        Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                try {
                    if (msg != null && mAsyncThread.getResult() != null) {
                        // Expects an array of objects with CHANNEL, THUMB and URL, where URL is a
                        // string that itself holds a JSON array. Example:
                        // {"CHANNEL":"A","THUMB":"t","URL":"[\"u1\",\"u2\"]"} at index 0 becomes
                        // idx 0 with urls u1 and u2.
                        JSONArray jarray = new JSONArray(mAsyncThread.getResult());

                        for(int i = 0; i < jarray.length(); i++) {
                            JSONObject jobj = jarray.getJSONObject(i);

                            ChannelVO mChannelVO = new ChannelVO();

                            mChannelVO.setChannel(jobj.getString("CHANNEL"));
                            mChannelVO.setThumb(jobj.getString("THUMB"));
                            // The entry's position in the reply becomes its idx, which a row tap
                            // later sends as IDX.
                            mChannelVO.setIdx(i);

                            JSONArray jsonArray = new JSONArray(jobj.getString("URL"));
                            ArrayList<String> strings = new ArrayList<>();
                            for(int j=0; j<jsonArray.length(); j++){
                                strings.add(jsonArray.get(j).toString());
                            }

                            mChannelVO.setUrls(strings);
                            AppInfo.LIST.add(mChannelVO);
                        }

                    }
                } catch (Exception e) {
                    // A parse error partway through keeps the entries already appended and drops
                    // the rest.
                    e.printStackTrace();
                } finally {
                    mAsyncThread = null;
                    super.handleMessage(msg);

                    // Refreshes the grid on success and on failure, so it shows whatever was
                    // appended.
                    mRecyclerAdapter.notifyDataSetChanged();
                }
            }
        };

        mAsyncThread = new AsyncThread(mHandler, "");
        mAsyncThread.execute();
    }

    @OnClick(R.id.btn_more)
    public void btnMore() {

        // If the version lookup fails, the last menu entry is an empty string.
        String strVerName = "";
        try {
            strVerName = "앱 버전 Ver " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Index 3, the version label, has no handler below, so tapping it only closes the menu.
        final String items[] = {"이용약관", "별점 및 리뷰남기기", "친구에게 공유하기", strVerName};
        new AlertDialog.Builder(MainActivity.this, R.style.bottomShowDialogStyle)
                .setItems(items, new DialogInterface.OnClickListener() { //목록 클릭시 설정
                    public void onClick(DialogInterface dialog, int index) {
                        if (index == 0) { //이용약관


                            Intent webintent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://tvapp.example/#policy"));
                            startActivity(webintent);

                        } else if (index == 1) { //별점 및 리뷰남기기
                            Intent mStore = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                            startActivity(mStore);
                        } else if(index == 2) { //친구에게 공유하기
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.putExtra(Intent.EXTRA_SUBJECT, "'" + getString(R.string.app_name) + "'");
                            intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " 다운로드 바로 고우!!\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
                            intent.setType("text/plain");
                            startActivity(Intent.createChooser(intent, "친구에게 공유하기"));
                        }
                    }
                })
                .setCancelable(true).show();
    }

    @Override
    public void onBackPressed() {

        // The RATING preference is set to "1" right after the prompt is shown, whatever the
        // answer. So the prompt appears on the first back press only, and later presses go
        // straight to close_popup.
        if(!LoginSharedPreference.getUserInfo(getApplicationContext(), "RATING").equals("1")) {
            android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(MainActivity.this, R.style.bottomShowDialogStyle);

            alert.setMessage(getString(R.string.app_name) + " 리뷰와 평점 부탁드립니다.(별5개^^)");
            alert.setPositiveButton("예", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent mStore = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                    startActivity(mStore);
                    overridePendingTransition(0, 0);
                }
            });
            alert.setNegativeButton("아니오", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    close_popup.setVisibility(View.VISIBLE);
                }
            });

            // Not cancelable, so the user must answer; only the negative button leads on to
            // close_popup.
            alert.setCancelable(false);
            alert.show();

            LoginSharedPreference.setUserInfo(getApplicationContext(), "RATING", "1");
        } else {
            close_popup.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides close_popup and leaves the grid as it was.
     */
    @OnClick(R.id.btn_cancel)
    public void btnCancel() {
        close_popup.setVisibility(View.GONE);
    }

    @OnClick(R.id.btn_exit)
    public void btnExit() {
        // Ends the whole process, not just this activity.
        System.exit(0);
    }

}
