package com.obrorio.android.views.videocontainer;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class EndcapWebViewClient extends WebViewClient {
	EndcapWebViewClient(
    		 VideoContainerActivity activity, final String appId
    ) {
       this.activity = activity;
       this.appId = appId;
    }

    private VideoContainerActivity activity;
    private String appId;

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
       this.activity.finish();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
       this.activity.logger.debug("shouldOverrideUrlLoading");
       this.activity.logger.debug("url: " + url);
       boolean retval = false;
       Intent intent;
       if (url.startsWith("tp://")) {
          if (url.equals("tp://closeEndcap")) {
             this.activity.finish();
          }  else if (url.equals("tp://showAppStore")) {
             try {
                // The market: URI is tried first. If no app handles it, the catch opens the same
                // appId on the Play Store web page.
                intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + this.appId));
                this.activity.startActivity(intent);
             } catch (ActivityNotFoundException exception) {
                intent = new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + this.appId));
                this.activity.startActivity(intent);
             }
          }

          retval = true;
       } else if (!url.startsWith("http")) {
          if (url.startsWith("tpbowhttp")) {
             url = url.substring(5);
          }

          intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          try {
             view.getContext().startActivity(intent);
          } catch (ActivityNotFoundException exception) {
             this.activity.logger.debug("no activity for url: " + url);
          }
          retval = true;
       }

       // The method returns false only for URLs starting with "http", which the WebView then loads
       // itself.
       return retval;
    }
}
