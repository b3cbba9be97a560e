/*
 * Screen where a user types a surprise key to redeem coins, with icons to follow social pages and
 * a header that shows the coin total. Every click goes through onClick. The verify button reads
 * the input and drops taps that come within three seconds of the last accepted one. It then hides
 * the keyboard and passes the key to submitSurpriseKey, which checks for an empty key and a
 * network connection before giving it to the SurprisePresenter that createPresenter builds. The
 * header total is redrawn on each resume and on refreshCoins. onTouch only tints the two social
 * icons while they are pressed.
 */
package com.tordalix.donaldcoins.activity.surprise;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalix.donaldcoins.R;
import com.tordalix.donaldcoins.activity.BaseActivity;
import com.tordalix.donaldcoins.common.feedback.SoundManager;
import com.tordalix.donaldcoins.holder.ActivityHolder;
import com.tordalix.donaldcoins.presenter.BasePresenter;
import com.evsavel.giftcommon.analytics.Analytics;
import com.evsavel.giftcommon.model.NamedValue;
import com.evsavel.giftcommon.social.follow.FollowHelper;
import com.evsavel.giftcommon.social.listener.FollowListener;
import com.evsavel.giftcommon.util.NetUtils;

import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SurpriseActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    private EditText surpriseInput;
    private Button verifyButton;
    private ImageView facebookIcon;
    private ImageView instagramIcon;
    private ImageView backHomeIcon;
    private TextView coinsText;
    private TextView tipsText;

    /**
     * Last text read from the input on a verify tap; it is read before the three-second check, so
     * it changes even when the tap is then ignored.
     */
    private String surpriseKey;

    private static String TAG = "SurpriseActivity";
    private static String SURPRISE_KEY_PREF = "surprisekey";
    /**
     * Time of the last accepted verify tap; starting at 0 means the first tap always passes, since
     * the current clock is far more than 3000 ms past zero.
     */
    private long lastClickTime = 0L;

    private Context activityContext = null;


    protected ExecutorService executor = Executors.newFixedThreadPool(3);

    @Override
    protected BasePresenter createPresenter() {
        // The presenter always comes from createSurprisePresenter, which is why submitSurpriseKey
        // can cast it to SurprisePresenter; an override of that method still has to return one.
        return createSurprisePresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;
        initViews();
    }


    @Override
    protected void handleEvent(NamedValue message) {

    }

    @Override
    protected ActivityHolder createHolder(View root) {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraw the header total every time the screen returns to the front, since the coins may
        // have changed while it was hidden.
        showCoins(coinsText);
    }

    /**
     * The header here is the screen's own coin text, so a coins update refreshes that.
     */
    @Override
    public void refreshCoins() {
        showCoins(coinsText);
    }

    protected SurprisePresenter createSurprisePresenter() {
        return new SurprisePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_surprise;
    }

    /**
     * Both a click and a touch listener go on the two social icons, so they tint while pressed and
     * still start a follow on click.
     */
    private void initViews(){
        surpriseInput = (EditText) findViewById(R.id.surprise_input_et);
        verifyButton = (Button) findViewById(R.id.surprise_verify_btn);
        facebookIcon = (ImageView) findViewById(R.id.surprise_facebook_iv);
        instagramIcon = (ImageView) findViewById(R.id.surprise_ins_iv);
        coinsText = (TextView) findViewById(R.id.header_coins_tv);
        backHomeIcon = (ImageView) findViewById(R.id.back_home_iv);
        tipsText = (TextView) findViewById(R.id.surprise_tips_tv);
        // Html.fromHtml(String, int) exists only from API 24 (N), so older devices use the
        // single-argument form, which renders the same legacy way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tipsText.setText(Html.fromHtml(getString(R.string.surprise_tips), Html.FROM_HTML_MODE_LEGACY));
        } else {
            tipsText.setText(Html.fromHtml(getString(R.string.surprise_tips)));
        }
        surpriseInput.setOnClickListener(this);
        verifyButton.setOnClickListener(this);
        facebookIcon.setOnClickListener(this);
        coinsText.setOnClickListener(this);
        instagramIcon.setOnClickListener(this);
        backHomeIcon.setOnClickListener(this);
        facebookIcon.setOnTouchListener(this);
        instagramIcon.setOnTouchListener(this);
    }

    private void hideKeyboard() {
        // peekDecorView returns null if the window's decor has not been created yet, and then
        // nothing is hidden; otherwise the decor view's window token names the window whose
        // keyboard is closed.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void followFacebook(){
        FollowHelper.startFollow(this, FollowHelper.FollowType.FOLLOW_FACEBOOK, new FollowListener() {
            @Override
            public void onFollowResult(FollowHelper.FollowType type, boolean isSuccess) {

            }
        });
    }

    private void followInstagram(){
        FollowHelper.startFollow(this, FollowHelper.FollowType.FOLLOW_INSTAGRAM, new FollowListener() {
            @Override
            public void onFollowResult(FollowHelper.FollowType type, boolean isSuccess) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.surprise_verify_btn:
                Analytics.logEvent("suprise", "click", "surprise_verify_btn");
                surpriseKey = surpriseInput.getText().toString();
                long currentTime = Calendar.getInstance().getTimeInMillis();
                // Ignore repeated taps within three seconds
                if (currentTime - lastClickTime > 3000L) {
                    // Only accepted taps move the window: after a tap accepted at 10000 ms, one at
                    // 12000 is ignored (2000 is not over 3000), one at 13000 is still ignored
                    // because the check is strictly greater, and one at 13001 is sent.
                    lastClickTime = currentTime;
                    Analytics.logEvent("suprise", "click", "surprise_ins_iv");
                    hideKeyboard();
                    submitSurpriseKey(surpriseKey);
                }
                break;

            case R.id.surprise_input_et:
                Analytics.logEvent("suprise", "click", "surprise_input_et");
                break;

            case R.id.surprise_ins_iv:
                Analytics.logEvent("suprise", "click", "surprise_ins_iv");
                followInstagram();
                break;

            case R.id.surprise_facebook_iv:
                Analytics.logEvent("suprise", "click", "surprise_facebook_iv");
                followFacebook();
                break;

            case  R.id.header_coins_tv:
                Analytics.logEvent("suprise", "click", "header_coins_tv");
                break;

            case R.id.back_home_iv:
                Analytics.logEvent("suprise", "click", "back_home_iv");
                // Sound 0 from SoundManager plays before finish closes this screen.
                SoundManager.getInstance().playSound(0);
                finish();
                break;

            default:
                break;
        }
    }


    private void submitSurpriseKey(String surpriseKey){
        // A null or empty key shows a toast and sends nothing; a key made only of spaces is not
        // empty, so it is sent as typed.
        if (surpriseKey != null && !surpriseKey.equals("")){
            // When offline, a toast replaces the request and the input keeps its text, so a later
            // tap can try again.
            if (!NetUtils.isNetworkConnected(this)) {
                Toast.makeText(this, getString(R.string.surprise_offer_activity_net_nouseful), Toast.LENGTH_SHORT).show();
            } else {
                ((SurprisePresenter) presenter).redeemSurpriseKey(surpriseKey);
            }
        } else {
            Toast.makeText(this, getString(R.string.surprise_key_null_toast), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // On press, the touched icon is darkened with a translucent black color filter.
        if (event.getAction() == MotionEvent.ACTION_DOWN){
            switch (v.getId()){
                case R.id.surprise_facebook_iv:
                    facebookIcon.setColorFilter(getResources().getColor(R.color.click_transparent_black));
                    break;

                case R.id.surprise_ins_iv:
                    instagramIcon.setColorFilter(getResources().getColor(R.color.click_transparent_black));
                    break;

                default:
                    break;
            }
        }
        // On release, the filter is removed so the icon returns to its normal look.
        if (event.getAction() == MotionEvent.ACTION_UP){
            switch (v.getId()){
                case R.id.surprise_facebook_iv:
                    facebookIcon.setColorFilter(null);
                    break;

                case R.id.surprise_ins_iv:
                    instagramIcon.setColorFilter(null);
                    break;

                default:
                    break;
            }
        }
        // Returning false leaves the event unconsumed, so the view still handles the gesture
        // itself and fires its click listener, which starts the follow.
        return false;
    }
}
