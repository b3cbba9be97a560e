/*
 * Shows offers as wall cards and opens an offer's target when its card is tapped. Binding loads
 * the picture and icon with Picasso and fills in the title, rating, action and description. A tap
 * shows the adapter's single progress dialog and asks GameService for a redirect url. When the
 * service answers, the callback dismisses the dialog, opens the url with a VIEW intent and logs
 * the outcome to Analytics. The context must be an Activity, since the callbacks cast it to check
 * isFinishing.
 */
package com.tordalix.donaldcoins.activity.freeapps.controller.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tordalix.donaldcoins.R;
import com.tordalix.donaldcoins.activity.freeapps.wall.WallViewHolder;
import com.evsavel.giftcommon.analytics.Analytics;
import com.brimevia.gameservice.api.ActionCallback;
import com.brimevia.gameservice.api.ServiceFactory;
import com.brimevia.gameservice.network.ActionException;
import com.brimevia.gameservice.service.game.GameService;
import com.brimevia.gameservice.service.game.pojo.Offer;
import com.squareup.picasso.Picasso;

import java.util.List;

public class OfferAdapter<T extends Offer> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private List<T> offers;
    private Context context;
    /**
     * One dialog is created per adapter and shared by every row's tap; touching outside it does
     * not close it.
     */
    private ProgressDialog progressDialog;

    public OfferAdapter(List<T> offers, Context context) {
        this.offers = offers;
        this.context = context;
        progressDialog = new ProgressDialog(context);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View baseView = LayoutInflater.from(context).inflate(R.layout.type_wall, parent, false);
        WallViewHolder holder = new WallViewHolder(baseView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WallViewHolder wallHolder = (WallViewHolder) holder;
        final T offer = offers.get(position);
        final String picture = offer.picture;
        String icon = offer.icon;
        // An empty picture or icon skips loading and clears the recycled ImageView's previous
        // image.
        if(!TextUtils.isEmpty(picture)) {
            Picasso.with(context).load(picture).fit().into(wallHolder.listImage);
        } else {
            Picasso.with(context).cancelRequest(wallHolder.listImage);
            wallHolder.listImage.setImageDrawable(null);
        }
        if(!TextUtils.isEmpty(icon)) {
            Picasso.with(context).load(icon).fit().into(wallHolder.iconImage);
        } else {
            Picasso.with(context).cancelRequest(wallHolder.iconImage);
            wallHolder.iconImage.setImageDrawable(null);
        }
        wallHolder.nameText.setText(offer.title);
        wallHolder.ratingBar.setStarMark(offer.rating);
        wallHolder.actionText.setText(offer.actionText);
        wallHolder.descriptionText.setText(offer.description);

        // The listener is replaced on each bind, so a recycled row opens the offer it currently
        // shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.show();
                GameService service = ServiceFactory.getService(GameService.class);
                // The offer url is sent to get the redirect target; the callback fires later,
                // possibly after the activity has started closing.
                service.getRedirectUrl(offer.url, new ActionCallback<String>() {
                    @Override
                    public void onSuccess(String url) {
                        // Callbacks do nothing while the activity is finishing, so the dialog is
                        // not dismissed on a window that is going away.
                        if(progressDialog != null && !((Activity) context).isFinishing()) {
                            progressDialog.dismiss();
                            // fall back to the offer's own url
                            if(TextUtils.isEmpty(url)) {
                                url = offer.url;
                            }
                            // startActivity throws if no app handles the url; the exception is
                            // printed and the tap ends without navigating.
                            try {
                                context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The success event is logged after the dismiss, whether or not the
                            // intent started.
                            Analytics.logEvent("mobile_get_service", "method", "goGameMarket", "result", "succ");
                        }
                    }

                    @Override
                    public void onFailure(ActionException t) {
                        if(progressDialog != null && !((Activity) context).isFinishing()) {
                            progressDialog.dismiss();
                            // A failure logs the service's error message as the result.
                            Analytics.logEvent("mobile_get_service", "method", "goGameMarket", "result", t.getErrorMessage());
                        }
                    }
                });
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the one wall layout.
        return 0;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return offers == null ? 0 : offers.size();
    }
}
