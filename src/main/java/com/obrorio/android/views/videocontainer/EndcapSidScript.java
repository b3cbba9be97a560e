/*
 * Runnable that calls the page's storeEndcapSID function in the host activity's webView, passing
 * sid as a quoted string.
 */
package com.obrorio.android.views.videocontainer;

final class EndcapSidScript implements Runnable
{
	private EndcapAnswerHandler host;

	private String sid;

	EndcapSidScript(EndcapAnswerHandler host, String sid)
	{
		this.host = host;
		this.sid = sid;
	}

	@Override
	public final void run()
	{
		host.activity.webView.loadUrl("javascript:storeEndcapSID('" + sid + "')");
	}
}
