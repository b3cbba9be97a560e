/*
 * Passes repository update callbacks for one config scope to the dispatcher by posting an
 * AssetUpdateTask, so the reload and merge run on the dispatcher thread instead of the thread that
 * reported the change.
 */
package com.obrorio.android.configuration;

import com.obrorio.android.assets.OfferRepository;
import com.obrorio.android.configuration.ConfigManager.ConfigScope;

final class AssetListener implements OfferRepository.UpdateListener {

    final ConfigManager owner;
    final OfferRepository assets;
    final ConfigScope scope;

    AssetListener(ConfigManager _owner, OfferRepository _assets, ConfigScope _scope) {
        owner = _owner;
        assets = _assets;
        scope = _scope;
    }

    @Override
    public final void onAssetUpdated(String assetName) {
        owner.getDispatcher().post(new AssetUpdateTask(this, assetName));
    }
}
