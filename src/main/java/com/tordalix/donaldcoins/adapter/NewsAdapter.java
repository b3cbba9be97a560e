/*
 * Binds news items to RecyclerView rows, one inflated layout per item, each showing a time and a
 * message from the NameInfo at its position.
 */
package com.tordalix.donaldcoins.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tordalix.donaldcoins.R;
import com.tordalix.donaldcoins.holder.NewsHolder;
import com.tordalix.donaldcoins.model.bean.NameInfo;

import java.util.List;

/**
 * News rows: NewsActivity puts the message in firstName and the formatted time in lastName.
 */
public class NewsAdapter extends RecyclerView.Adapter<NewsHolder> {

    private Context context;
    /**
     * Held by reference as given, so the adapter sees the caller's later changes.
     */
    private List<NameInfo> news;

    public NewsAdapter(Context context, List<NameInfo> news) {
        this.context = context;
        this.news = news;
    }

    @Override
    public NewsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Not attached to the parent here; the RecyclerView does that when it lays the row out.
        return new NewsHolder(LayoutInflater.from(context).inflate(R.layout.news_item, parent, false));
    }

    @Override
    public void onBindViewHolder(NewsHolder holder, int position) {
        NameInfo item = news.get(position);
        holder.timeTv.setText(item.getLastName());
        holder.messageTv.setText(item.getFirstName());
    }

    @Override
    public int getItemCount() {
        return news.size();
    }
}
