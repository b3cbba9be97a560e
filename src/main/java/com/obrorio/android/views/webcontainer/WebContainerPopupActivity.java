package com.obrorio.android.views.webcontainer;

/**
 * The same web container, shown as a popup: its manifest entry gives it a dialog theme.
 */
public class WebContainerPopupActivity extends WebContainerActivity {
}
