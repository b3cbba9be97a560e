package com.tordalix.donaldcoins.holder;

import android.content.Context;
import android.view.View;

import com.tordalix.donaldcoins.activity.BaseActivity;
import com.tordalix.donaldcoins.activity.HomeActivity;
import com.tordalix.donaldcoins.dialog.BundleProvider;
import com.tordalix.donaldcoins.dialog.DialogPresenter;

/**
 * Holder 工厂类，用于创建不同类型的 Holder 实例。
 */
public class HolderFactory {

    /**
     * 创建主页 Holder。
     *
     * @param activity 主页 Activity
     * @param view     Holder 对应的视图
     * @return 主页 Holder 实例
     */
    public static BaseHomeHolder createHomeHolder(HomeActivity activity, View view) {
        // Always builds a HomePageHolder.
        return new HomePageHolder(activity, view);
    }

    /**
     * 创建 Activity 页面 Holder。
     *
     * @param activity 基础 Activity
     * @param view     Holder 对应的视图
     * @return Holder 实例
     */
    public static ActivityHolder createGameHolder(BaseActivity activity, View view) {
        // Always builds an InviteFriendsHolder.
        return new InviteFriendsHolder(activity, view);
    }

    /**
     * 创建冷却时间对话框 Holder。
     *
     * @param dataSourceDelegate 数据源代理
     * @return 冷却时间对话框 Holder 实例
     */
    public static DialogPresenter createCoolDownHolder(BundleProvider dataSourceDelegate) {
        return new CoolDownDialogHolder(dataSourceDelegate);
    }

    /**
     * 创建奖励对话框 Holder。
     *
     * @param context  上下文
     * @return 奖励对话框 Holder 实例
     */
    public static EmptyHolderCallback createPromptHolder(Context context, Boolean autoHide) {
        // autoHide is passed to RewardDialog unchanged.
        return new RewardDialog(context, autoHide);
    }

    /**
     * 创建宝箱 Holder。
     *
     * @param context 上下文
     * @return 宝箱 Holder 实例
     */
    public static EmptyDialogCallback createChestHolder(Context context) {
        // The caller must set values on the returned holder before it is attached to a dialog.
        return new ChestGranuleHolder(context);
    }
}
