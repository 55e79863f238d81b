/*
 * Shows a modal loading indicator with an optional message, either on a per-instance basis or
 * through one shared static instance. show(message, delay) stores the message and posts
 * mShowRunnable on a main-looper Handler, which later calls Dialog.show(). Dialog.show() runs
 * onCreate the first time, and onCreate applies the stored message or keeps the layout's own text.
 * dismiss() removes any pending show before closing, so a delayed show that has not fired yet
 * never appears. showLoadingDialog and dismissLoadingDialog drive the shared instance.
 */
package com.zennora.reader.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.TextView;

import com.zennora.reader.R;

/**
 * 功能描述：加载Dialog
 *
 */
public class LoadingDialog extends Dialog
{
	/**
	 * Shared instance used only by the static helpers at the bottom; null until the first
	 * showLoadingDialog call.
	 */
	private static LoadingDialog mLoadingDialog = null;

	private TextView mMessageView;
	private Handler mHandler = null;

	private String mMessage = null;

	private CharSequence mDefaultText = null;

	public LoadingDialog(@NonNull Context context)
	{
		super(context, R.style.CustomDialog);
		// Bound to the main looper, so the delayed show always runs on the UI thread, whichever
		// thread called show(message, delay).
		mHandler = new Handler(Looper.getMainLooper());
		setCanceledOnTouchOutside(false);
	}

	public LoadingDialog(@NonNull Context context, boolean cancelOnTouchOutside)
	{
		this(context);
		setCanceledOnTouchOutside(cancelOnTouchOutside);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_loading);
		mMessageView = (TextView) findViewById(R.id.txt_loading);
		// Remembers the text the layout ships with, so a later show with a null or empty message
		// restores it instead of leaving the previous message.
		mDefaultText = mMessageView.getText();
		if(!TextUtils.isEmpty(mMessage))
		{
			mMessageView.setText(mMessage);
		}
	}

	public void show(String message, long delay)
	{
		if(mMessageView != null)
		{
			// mMessageView is null until the first real show has run onCreate; in that case only
			// mMessage is stored, and onCreate applies it.
			mMessageView.setText(TextUtils.isEmpty(message) ? mDefaultText : message);
		}
		mMessage = message;
		// Each call posts another copy of the runnable. For example, show("x", 500) appears after
		// 500 ms unless dismiss() runs first, and dismiss() removes every pending copy.
		mHandler.postDelayed(mShowRunnable, delay);
	}

	/**
	 * The names the screens call to show the dialog at once, with a message or the default one.
	 */
	public void show(String message)
	{
		show(message, 0);
	}

	public void showDefault()
	{
		show(null, 0);
	}

	public void showLoading()
	{
		show(null, 0);
	}

	public void showLoading(String message)
	{
		show(message, 0);
	}

	public void showLoadingText(String message)
	{
		show(message, 0);
	}

	public void showWithText(String message)
	{
		show(message, 0);
	}

	public void showText(String message)
	{
		show(message, 0);
	}

	public void showMessage(String message)
	{
		show(message, 0);
	}

	public void showWithMessage(String message)
	{
		show(message, 0);
	}

	public Runnable mShowRunnable = new Runnable() {
		@Override
		public void run() {
			show();
		}
	};

	@Override
	public void dismiss()
	{
		mHandler.removeCallbacks(mShowRunnable);
		// Clears any cancel listener a caller attached, so it does not fire again on a later use
		// of the same (possibly shared) instance.
		setOnCancelListener(null);
		super.dismiss();
	}


	public static void showLoadingDialog(Activity activity, String message, long delay)
	{
		// One instance is shared. It is bound to one activity, and a call from another activity
		// replaces it with a new one bound to that activity.
		if(mLoadingDialog == null || mLoadingDialog.getOwnerActivity() != activity)
		{
			if(mLoadingDialog != null)
			{
				// Cancels a delayed show still pending on the instance being replaced, so it
				// cannot pop up over the previous activity.
				mLoadingDialog.mHandler.removeCallbacks(mLoadingDialog.mShowRunnable);
			}
			mLoadingDialog = new LoadingDialog(activity);
			mLoadingDialog.setOwnerActivity(activity);
		}
		mLoadingDialog.show(message, delay);
	}

	public static void dismissLoadingDialog()
	{
		if(mLoadingDialog != null)
		{
			// Goes through the overridden dismiss(), so a show that is still waiting on its delay
			// is cancelled as well.
			mLoadingDialog.dismiss();
		}
	}


}
