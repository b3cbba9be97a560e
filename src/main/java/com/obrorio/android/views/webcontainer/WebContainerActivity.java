/*
 * Activity that hosts a WebContainerView described by its intent extras and receives the view's
 * events. onCreate reads orientation, config, URLs and a view identifier, then either adopts a
 * preloaded view from PreloadedViewStore or builds and loads a new one, and then initializes it.
 * Each resume schedules a ContainerSetupTask after 500 ms, and runNow runs one at once. URLs,
 * orientation and the view's state go through the saved-instance Bundle.
 */
package com.obrorio.android.views.webcontainer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.MutableContextWrapper;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import com.obrorio.android.core.PreloadedViewStore;
import com.obrorio.android.core.orientation.OrientationMode;
import com.obrorio.android.logging.Logger;
import com.obrorio.android.views.ViewBridge;

public class WebContainerActivity extends Activity implements WebContainerView.WebContainerEventListener
{
	private Logger logger = Logger.getInstance().withTag(this);

	private String containerConfig;
	private String customerFlowId;

	private String flowId;
	private WebContainerView container;

	private OrientationMode orientation;
	private String url, navBarUrl;

	/**
	 * A negative timeout runs the task synchronously on the calling thread; otherwise it is posted
	 * to a Handler on the current thread's looper after timeout milliseconds.
	 */
	private void runAfterDelay(int timeout)
	{
		Runnable task = new ContainerSetupTask(this);

		if (timeout < 0)
			task.run();
		else
			new Handler().postDelayed(task, timeout);
	}

	private void applyOrientation()
	{
		// Any other mode leaves the requested orientation untouched.
		if (orientation == OrientationMode.LANDSCAPE)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		if (orientation == OrientationMode.PORTRAIT)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/**
	 * Moves a preloaded view into a new activity: its context wrapper now points at the activity,
	 * the activity becomes its listener when it is one of the two container types, and the view is
	 * detached from any old parent.
	 */
	public static WebContainerView setPreLoadedOfferwallView(WebContainerView webview, Activity activity)
	{
		// The cast requires the view to have been built with a MutableContextWrapper context; any
		// other context throws ClassCastException.
		MutableContextWrapper mcw = ((MutableContextWrapper) webview.getContext());
		mcw.setBaseContext(activity);

		if (activity instanceof WebContainerActivity)
		{
			webview.setOnEventListener((WebContainerActivity) activity);
		}
		else if (activity instanceof WebContainerPopupActivity)
		{
			webview.setOnEventListener((WebContainerPopupActivity) activity);
		}
		// A view still attached to another parent cannot be added by setContentView, so it is
		// removed first.
		ViewParent viewParent = webview.getParent();

		if (viewParent != null)
			((ViewGroup) viewParent).removeView(webview);

		return webview;
	}

	protected final void runNow()
	{
		runAfterDelay(-1);
	}

	public String getCustomerFlowId()
	{
		logger.log("selector - getCustomerFlowId: " + customerFlowId);
		return customerFlowId;
	}

	public String getFlowId()
	{
		logger.log("selector - getFlowId: " + flowId);
		return flowId;
	}

	@Override
	public void handleCloseOfferwallView(String parameters)
	{
		logger.log("closeOfferwallView");
		// -1 is Activity.RESULT_OK.
		setResult(-1);
		finish();
	}

	@Override
	public void handleOpenOfferwallView(String parameters)
	{
		// not implemented
	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public void onCreate(final Bundle savedInstanceState)
	{
		// Marked before the parameter check, so an activity that finishes for lack of extras is
		// still recorded as created.
		ViewBridge.getInstance().markActivityCreated(getClass());
		logger.log("onCreate");

		super.onCreate(savedInstanceState);

		final Bundle params = getIntent().getExtras();

		// Without extras there is nothing to show, so the activity finishes before any view
		// exists.
		if (params == null || params.isEmpty())
		{
			logger.warn("No parameters were sent");
			finish();
			return;
		}

		if (params.containsKey("allowed_orientation"))
		{
			orientation = OrientationMode.fromValue(params.getString("allowed_orientation"));
			applyOrientation();
		}

		if (params.containsKey("container_config"))
		{
			containerConfig = params.getString("container_config");
		}

		// Read without a key check, so missing keys leave these null.
		url = params.getString("url");
		navBarUrl = params.getString("nav_bar_url");
		String viewIdentifier = params.getString("vic");

		// A preloaded view is not loaded again, so the page it already holds is kept.
		WebContainerView preloaded = PreloadedViewStore.take(viewIdentifier);

		if (preloaded != null)
		{
			container = setPreLoadedOfferwallView(preloaded, this);
			setContentView(container);
		}
		else
		{
			// On a new instance container is still null, so a view is built with this activity as
			// its context.
			if (container == null)
			{
				container = new WebContainerView(this, viewIdentifier, containerConfig);
				container.setOnEventListener(this);
			}

			setContentView(container);

			// After recreation the pages come back through onRestoreInstanceState, so loading here
			// would overwrite them.
			if (savedInstanceState == null)
				container.load(url, navBarUrl);
		}

		// Runs for both the preloaded and the newly built view.
		container.initialize();
	}

	@Override
	protected void onDestroy()
	{
		logger.log("onDestroy");

		// Only a real finish is reported; destruction for a configuration change is not.
		if (isFinishing())
			ViewBridge.getInstance().markActivityFinished(this);

		super.onDestroy();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		// Whether the key event counts as handled is decided entirely by the view.
		return container.onKeyUp(keyCode, event);
	}

	@Override
	protected void onPause()
	{
		logger.log("onPause");

		super.onPause();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedState)
	{
		url = savedState.getString("url");
		navBarUrl = savedState.getString("nav_bar_url");
		// Called after onCreate, so the container built there receives the saved state.
		container.restoreState(savedState);

		if (savedState.containsKey("allowed_orientation"))
		{
			orientation = OrientationMode.fromValue(savedState.getString("allowed_orientation"));
			applyOrientation();
		}

		super.onRestoreInstanceState(savedState);
	}

	@Override
	protected void onResume()
	{
		logger.log("onResume");

		super.onResume();
		// Every resume, the first included, schedules a setup task 500 ms later.
		runAfterDelay(500);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		logger.log("onSaveInstanceState ");
		container.saveState(outState);
		outState.putString("url", url);
		outState.putString("nav_bar_url", navBarUrl);

		// The key is written only when an orientation was set, which is why restoring checks for
		// it.
		if (orientation != null)
			outState.putString("allowed_orientation", orientation.getValue());

		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart()
	{
		logger.log("onStart");

		super.onStart();
	}

	@Override
	protected void onStop()
	{
		logger.log("onStop");

		super.onStop();
	}

	@Override
	public void setCustomerFlowId(String customerFlowId)
	{
		logger.log("selector - setCustomerFlowId");
		this.customerFlowId = customerFlowId;
	}

	@Override
	public void setFlowId(String flowId)
	{
		logger.log("selector - setFlowId");
		this.flowId = flowId;
	}
}
