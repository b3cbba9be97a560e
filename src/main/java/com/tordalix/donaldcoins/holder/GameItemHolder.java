package com.tordalix.donaldcoins.holder;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeContentAdView;
import com.tordalix.donaldcoins.R;
import com.tordalix.donaldcoins.activity.BaseActivity;

/**
 * Holds one item in the game list. Type 2 also holds the ad-words row and the native ad view.
 */
public class GameItemHolder extends ActivityViewHolder {
    // UI 元素引用
    public ImageView picView = null;             // 图片视图
    public TextView nameText = null;             // 名称文本
    public TextView activeText = null;           // 活动文本
    public int layoutType = -1;                  // 布局类型（用于广告位识别）
    public NativeContentAdView nativeAdView;     // 原生广告视图
    public LinearLayout choicesContainer = null; // 选择广告容器
    public RelativeLayout lockItemLayout = null; // 锁定项布局
    public ImageView lockIcon = null;            // 锁图标
    public View adWordsLayout;               // 广告标识布局
    public CardView actionContainer;               // 操作容器
    /**
     * 构造函数，初始化游戏 Holder。
     *
     * @param type   布局类型
     * @param context 基础 Activity 上下文
     * @param view    对应的布局视图
     */
    public GameItemHolder(int type, BaseActivity context, View view) {
        super(context, view);
        // layoutType must be set before bindViews, because binding depends on it.
        layoutType = type;
        bindViews(); // 绑定 UI 元素
    }

    /**
     * 绑定 UI 元素。
     */
    private void bindViews() {
        // 绑定原生广告视图
        if (2 == layoutType) {
            // For any other type, adWordsLayout and nativeAdView stay null, so callers must check
            // the type before using them.
            adWordsLayout = findView(R.id.home_page_ad_words_ll);
            nativeAdView = findView(R.id.nativeContentAdView);
        }
        // 绑定视图元素
        picView = findView(R.id.game_pic_iv);               // 绑定图片视图
        nameText = findView(R.id.game_name_tv);             // 绑定名称文本
        activeText = findView(R.id.game_activont_tv);       // 绑定活动文本
        choicesContainer = findView(R.id.ad_choices_container); // 绑定选择广告容器
        lockItemLayout = findView(R.id.game_lock_item_rl);          // 绑定锁定项布局
        lockIcon = findView(R.id.game_lock_icon_iv);        // 绑定锁图标

        actionContainer = findView(R.id.game_action_container);        // 绑定操作容器
    }
}
