/*
 * Groups the CoinsView contract, through which a screen is told a miner level, a coin count,
 * messages, errors, loading and visibility, and gives access to its collect-coins widget.
 */
package com.tordalix.donaldcoins.contract;

import com.tordalix.donaldcoins.widget.TrumpCollectCoinsView;
import com.brimevia.gameservice.service.game.pojo.MinerLevel;

public interface MinerView {

    interface CoinsView {

        void setLevel(MinerLevel level);

        void setMessage(String message);

        void setEnabled(boolean enabled);

        void setCoins(int coins);

        void showError(String error);

        void setVisible(boolean visible);

        void refreshCoins();

        void showLoading();

        void hideLoading();

        /**
         * Returns the widget itself, so callers can work with the collect-coins view directly
         * instead of only through these setters.
         */
        TrumpCollectCoinsView getCollectCoinsView();

    }

}
