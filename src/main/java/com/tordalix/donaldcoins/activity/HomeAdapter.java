/*
 * Feeds an endless home-screen RecyclerView that repeats the game entries in a cycle and puts a
 * native ad slot in at a fixed interval. getItemViewType chooses a game row (1) or an ad row (2)
 * for each position, and createHolder inflates the matching layout. bindHolder then either takes
 * the next entry from the shared nextIndex cursor or passes the row to bindAdHolder, which reuses
 * a cached native ad or fetches a new one. The constructor drops the rate-us entry when it should
 * not show yet, and reads the ad interval and ad-label visibility from remote config;
 * handleMessage can drop that entry later.
 */
package com.tordalix.donaldcoins.activity;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tordalix.donaldcoins.DCApplication;
import com.tordalix.donaldcoins.R;
import com.tordalix.donaldcoins.holder.ActivityViewHolder;
import com.tordalix.donaldcoins.holder.GameItemHolder;
import com.tordalix.donaldcoins.model.bean.GameEntry;
import com.evsavel.ResultCallback;
import com.evsavel.adslibrary.AdsManager;
import com.evsavel.adslibrary.AdsPlatform;
import com.evsavel.adslibrary.nativead.AbstractNativeAd;
import com.evsavel.adslibrary.nativead.AdmobNativeAd;
import com.evsavel.adslibrary.util.AdEventReporter;
import com.evsavel.giftcommon.model.NamedValue;
import com.evsavel.giftcommon.prefs.SettingsPrefs;
import com.evsavel.giftcommon.util.ImageUtils;
import com.evsavel.giftcommon.util.ResourceUtils;
import com.evsavel.giftcommon.util.TimeUtil;
import com.brimevia.gameservice.service.game.pojo.GameConfig;
import com.brimevia.gameservice.service.user.pojo.RemoteConfig;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter {
    /**
     * Number of slots per cycle, one of which is an ad. It is static, so every instance shares it,
     * and each constructor run overwrites it with the remote value and the cap.
     */
    public static int adInterval = 3;
    private Context context;
    private List<GameEntry> items;
    /**
     * Last native ad fetched, reused by later ad slots until clearAd resets it.
     */
    private AbstractNativeAd nativeAd;

    /**
     * Cursor into items for the next game slot to bind; it wraps to 0 at the end of the list, so
     * entries repeat in list order.
     */
    private int nextIndex = 0;
    /**
     * Size of items after any rate-us removal; here it is only read to cap adInterval.
     */
    private int dataCount = 0;
    private boolean showAdWords = true;

    /**
     * Position recorded by setPosition, tested by isCurrentAd.
     */
    private int position;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ActivityViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Attaching starts and detaching stops a game icon's frame animation, so rows off screen don't
     * keep animating.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        ActivityViewHolder viewHolder = (ActivityViewHolder) holder;
        startAnimation(viewHolder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        ActivityViewHolder viewHolder = (ActivityViewHolder) holder;
        stopAnimation(viewHolder);
    }

    public HomeAdapter(Context context, List<GameEntry> gameEntryList) {
        this.context = context;
        this.items = gameEntryList;

        // The rate-us entry is removed if it has been shown already or three hours have not
        // passed. This runs before dataCount is read so that the count excludes it.
        if (SettingsPrefs.isRateUsShown() || !TimeUtil.isThreeHoursElapsed()) {
            removeRateUsItem();
        }
        if (items != null) {
            dataCount = items.size();
        }

        RemoteConfig remoteConfig = DCApplication.getInstance().getRemoteConfigValue();
        // A positive remote separator count replaces the default interval; zero or a negative
        // value keeps the current one.
        if (null != remoteConfig && null != remoteConfig.uiParamsConfig && remoteConfig.uiParamsConfig.mSeperateGameNum > 0) {
            adInterval = remoteConfig.uiParamsConfig.mSeperateGameNum;
        }

        // Caps the interval at one more than the number of games, so at most dataCount games sit
        // between two ads. For example, a remote value of 5 with 2 games gives 3, which puts ads
        // at positions 2, 5 and 8.
        if (adInterval > dataCount + 1) {
            adInterval = dataCount + 1;
        }

        // Without remote UI settings the ad label stays visible.
        if (null != remoteConfig && null != remoteConfig.uiParamsConfig) {
            showAdWords = !remoteConfig.uiParamsConfig.mISNotShowAdWords;
        } else {
            showAdWords = true;
        }

    }

    /**
     * Acts only on CLEAR_RATE_US, removing the rate-us entry and refreshing dataCount; adInterval
     * is not recomputed.
     */
    public void handleMessage(String message) {
        if (message.equals("CLEAR_RATE_US")) {
            removeRateUsItem();
            if (items != null) {
                dataCount = items.size();
            }
        }
    }

    /**
     * Deletes the entries whose gameName is rate_us and reports each removed index to the
     * RecyclerView.
     */
    private void removeRateUsItem() {
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) != null && items.get(i).gameName.equals("rate_us")) {
                    items.remove(i);
                    notifyItemRemoved(i);
                }
            }
        }
    }

    /**
     * View types must match getItemViewType: 1 inflates a game row and 2 an ad row, each wrapped
     * in a GameItemHolder carrying that layout type. Any other type yields null, which bindHolder
     * ignores.
     */
    public ActivityViewHolder createHolder(ViewGroup parent, int viewType) {
        ActivityViewHolder holder = null;
        if (viewType == 1) {
            View baseView = LayoutInflater.from(context).inflate(R.layout.home_activity_recycleview_item, parent, false);
            holder = new GameItemHolder(1, null, baseView);
        } else if (viewType == 2) {
            View baseView = LayoutInflater.from(context).inflate(R.layout.home_activity_recycleview_ad_item, parent, false);
            holder = new GameItemHolder(2, null, baseView);
        }
        return holder;
    }

    /**
     * Game slots ignore position and take the entry at nextIndex, so the game shown in a slot
     * depends on the order in which slots are bound; with games A and B, successive binds show A,
     * B, A, B.
     */
    public void bindHolder(ActivityViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        GameItemHolder baseHolder = (GameItemHolder) holder;
        if (baseHolder.layoutType == 1) {
            // game items are shown in a repeating cycle
            if (items == null || items.isEmpty()) {
                return;
            }
            // Wrapping here also covers a list that shrank after removeRateUsItem.
            if (nextIndex >= items.size()) {
                nextIndex = 0;
            }
            final GameEntry entry = items.get(nextIndex);
            nextIndex++;
            baseHolder.activeText.setText(entry.action);

            if (null != baseHolder.nameText) {
                // Lucky spin and slots show their ticket cost from the game config, and rate_us
                // shows its label; any other game keeps the text already in the view.
                GameConfig gameConfig = DCApplication.getInstance().getGameConfig();
                if ("luckyspin".equals(entry.gameName)) {
                    baseHolder.nameText.setText(context.getString(R.string.game_cost_ticket, gameConfig.luckySpinLevel.gameItem.availableStackTimes));
                } else if ("slots".equals(entry.gameName)) {
                    baseHolder.nameText.setText(context.getString(R.string.game_cost_ticket, gameConfig.slotsLevel.gameItem.availableStackTimes));
                } else if ("rate_us".equals(entry.gameName)) {
                    baseHolder.nameText.setText(context.getString(R.string.rate_us));
                }
            }

            final String url = entry.gameUrl;
            if (null != url) {
                if (url.startsWith("local://")) {
                    String name = url.substring("local://".length(), url.length());

                    final int drawableId = ResourceUtils.getDrawableId(context, name);
                    if (drawableId >= 0) {
                        baseHolder.picView.setImageResource(drawableId);
                        AnimationDrawable animation = (AnimationDrawable) baseHolder.picView.getDrawable();
                        if (animation != null) {
                            animation.start();
                        }
                    }
                }
                // The listener is set only when the entry has a url. A tap posts a NamedValue
                // carrying the entry on EventBus, named rate_us for the rating entry and
                // OPEN_SCRATCH_ACTIVITY for any other game.
                baseHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("rate_us".equals(entry.gameName)) {
                            EventBus.getDefault().post(new NamedValue("rate_us", entry));
                        } else {
                            EventBus.getDefault().post(new NamedValue("OPEN_SCRATCH_ACTIVITY", entry));
                        }
                    }
                });
            }
        } else if (baseHolder.layoutType == 2) {
            bindAdHolder(baseHolder);
        }
    }

    /**
     * Reuses the cached ad when one is held and the application reports not ready. Otherwise it
     * requests a marquee native ad, caches it and fills the holder in the callback, which can run
     * after this method returns.
     */
    private void bindAdHolder(final GameItemHolder holder) {
        if (null != nativeAd && !DCApplication.getInstance().isReady()) {
            fillAd(nativeAd, holder);
        } else {
            AdsManager.getInstance().fetchNativeAd("marquee", "", new ResultCallback<AbstractNativeAd>() {
                @Override
                public void onResult(AbstractNativeAd adDataEntity) {
                    nativeAd = adDataEntity;
                    fillAd(adDataEntity, holder);
                }
            });
        }

        // Ad-label visibility is set right away, whenever the ad itself arrives.
        if (holder != null && holder.adWordsLayout != null) {
            if (!showAdWords) {
                holder.adWordsLayout.setVisibility(View.GONE);
            } else {
                holder.adWordsLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    // the list scrolls endlessly
    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public int getItemViewType(int position) {
        int itemViewType = 1;
        if (items != null && items.size() != 0) {
            if (isAdPosition(position)) {
                itemViewType = 2;
            }
        }
        return itemViewType;
    }

    /**
     * Fills the holder with the ad's title, image and media view, wires clicks and reports the
     * impression. A null holder or ad returns before anything is reported.
     */
    private void fillAd(final AbstractNativeAd ad, GameItemHolder vh) {
        if (vh == null || ad == null) {
            return;
        }
        ad.setClickListener(new AbstractNativeAd.ClickListener() {
            @Override
            public void onClick() {
                AdEventReporter.reportNativeClick("HomeAutoAdapter", ad.getExtra(), ad.getPlatform().name());
            }
        });
        vh.nameText.setText(ad.getTitle());

        ImageUtils.loadImageNoCache(context, ad.getImageUrl(), R.drawable.placeholder, vh.picView);
        // The container is cleared first because a recycled holder still has the media view of an
        // earlier ad; INVISIBLE keeps the row's layout when there is no media view.
        vh.choicesContainer.removeAllViews();
        View mediaView = ad.getMediaView();
        if (mediaView != null) {
            vh.choicesContainer.addView(mediaView);
            vh.choicesContainer.setVisibility(View.VISIBLE);
        } else {
            vh.choicesContainer.setVisibility(View.INVISIBLE);
        }
        // Admob ads bind through the holder's native ad view, with the title as headline, the
        // image as body and the action text as call to action. Other platforms register those same
        // three views as clickable through AdsManager.
        if (ad.getPlatform() == AdsPlatform.Admob) {
            AdmobNativeAd admobNativeAd = (AdmobNativeAd) nativeAd;
            vh.nativeAdView.setNativeAd(admobNativeAd.getNativeAd());
            vh.nativeAdView.setHeadlineView(vh.nameText);
            vh.nativeAdView.setBodyView(vh.picView);
            vh.nativeAdView.setCallToActionView(vh.activeText);
        } else {
            ArrayList<View> clickableViews = new ArrayList<>();
            clickableViews.add(vh.nameText);
            clickableViews.add(vh.activeText);
            clickableViews.add(vh.picView);
            AdsManager.getInstance().registerViewForInteraction(ad, vh.getRootView(), clickableViews);
        }
        // Every fill marks the ad shown and reports a show event, so a cached ad is reported again
        // for each slot it fills.
        AdsManager.getInstance().markAdShown(ad);
        AdEventReporter.reportNativeShow("HomeAutoAdapter", ad.getExtra(), ad.getPlatform().name());

    }

    // an ad takes every adInterval-th slot, starting from position 2
    private boolean isAdPosition(int position) {
        // With adInterval 3 this gives positions 2, 5 and 8. With 2 it gives 3, 5 and 7, because
        // the lower bound excludes position 1.
        return position >= 2 && (position + 1) % adInterval == 0;
    }

    /**
     * Lets the owner record a position so that isCurrentAd can test it with the same rule as
     * getItemViewType.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isCurrentAd() {
        return isAdPosition(position);
    }

    /**
     * With the cache empty, the next ad slot fetches a fresh ad.
     */
    public void clearAd() {
        this.nativeAd = null;
    }


    /**
     * Called from onViewAttachedToWindow, so it calls the superclass hook itself. Only
     * GameItemHolder icons that hold an AnimationDrawable are started.
     */
    public void startAnimation(ActivityViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof GameItemHolder) {
            Drawable drawable = ((GameItemHolder) holder).picView.getDrawable();
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).start();
            }
        }
    }

    /**
     * Mirror of startAnimation for detach: it calls the superclass hook and stops the icon's
     * animation.
     */
    public void stopAnimation(ActivityViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof GameItemHolder) {
            Drawable drawable = ((GameItemHolder) holder).picView.getDrawable();
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).stop();
            }
        }
    }

}
