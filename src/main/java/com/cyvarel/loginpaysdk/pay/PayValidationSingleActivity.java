/*
 * Shows a dialog-themed confirmation screen for the amount passed in the "sum" string extra, with
 * one confirm button and one cancel button. onCreate stops and finishes at once when the extra is
 * missing or empty; otherwise it turns the amount into display text with
 * PicoPayUtils.buildConsumeMessage and builds the views in code. onNewIntent reuses a running
 * instance and rebuilds the views only when the new amount changes the text. A button press
 * reports back through the PicoPay singleton, but only while PicoPay.isStart is true, and the
 * screen then finishes in every case.
 */
package com.cyvarel.loginpaysdk.pay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PayValidationSingleActivity extends Activity {
	private static final String CLASS_TAG = "PayValidationSingleActivity";

	/**
	 * Placeholder text that readSumExtra replaces; onNewIntent also compares against it to decide
	 * whether to rebuild.
	 */
	private String displayText = "消费游戏币";

	/**
	 * Builds the whole view tree in code and replaces the content view on each call, which lets
	 * onNewIntent call it again to swap in new text: a vertical root holds the message above a
	 * horizontal row of two buttons.
	 */
	private void buildLayout() {
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		layout.setBackgroundColor(Color.LTGRAY);

		TextView textView = new TextView(PayValidationSingleActivity.this);
		textView.setText(displayText);
		textView.setTextColor(Color.WHITE);
		textView.setTextSize(28);
		textView.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// These margins are raw pixel values, so the spacing changes with screen density.
		layoutParams.setMargins(32, 25, 32, 32);
		textView.setLayoutParams(layoutParams);
		layout.addView(textView);

		LinearLayout buttonLayout = new LinearLayout(this);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		buttonLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		Button confirmButton = new Button(PayValidationSingleActivity.this);
		confirmButton.setClickable(true);
		confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		confirmButton.setTextColor(Color.WHITE);
		confirmButton.setText("确认");
		LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Both buttons get weight 1, so they split the row's width equally whatever their text
		// length.
		confirmParams.weight = 1;
		confirmParams.setMargins(10, 10, 10, 10);
		confirmButton.setLayoutParams(confirmParams);
		confirmButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Code 2 is the only value handleChoice turns into validated = true.
				handleChoice(2);
			}
		});
		buttonLayout.addView(confirmButton);

		Button cancelButton = new Button(PayValidationSingleActivity.this);
		cancelButton.setClickable(true);
		cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		cancelButton.setTextColor(Color.WHITE);
		cancelButton.setText("取消");
		LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		cancelParams.weight = 1;
		cancelParams.setMargins(10, 10, 10, 10);
		cancelButton.setLayoutParams(cancelParams);
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Code 0 takes the early branch in handleChoice, which reports a pay status
				// instead of calling the validation callback.
				handleChoice(0);
			}
		});
		buttonLayout.addView(cancelButton);

		layout.addView(buttonLayout);
		setContentView(layout);
	}

	private void handleChoice(int choiceType) {
		// Cancel reports status "14002" with an empty code, so onPayCallBack fills the message in
		// from PicoPayUtils.getErrorName.
		if (choiceType == 0) {
			if (PicoPay.isStart) {
				PicoPay.getInstance(PayValidationSingleActivity.this).onPayCallBack("14002", "");
			}
			finish();
			return;
		}

		boolean validated = choiceType == 2;
		// PicoPay.payOrder sets the inner callback before it starts this screen; the null check
		// covers a launch that did not come from there.
		if (PicoPay.isStart && PicoPay.getInstance(PayValidationSingleActivity.this).getInnerCallBack() != null) {
			PicoPay.getInstance(PayValidationSingleActivity.this).getInnerCallBack().onValidated(validated);
		}
		finish();
	}

	/**
	 * Returns false after calling finish so that onCreate returns before it touches the window;
	 * for example, sum "100" sets displayText to buildConsumeMessage("100").
	 */
	private boolean readSumExtra() {
		String sum = getIntent().getStringExtra("sum");
		if (sum == null || "".equals(sum)) {
			finish();
			return false;
		}
		displayText = PicoPayUtils.buildConsumeMessage(sum);
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!readSumExtra()) {
			return;
		}
		// The theme and window feature must be set before buildLayout calls setContentView,
		// because requestWindowFeature throws once content has been added.
		setTheme(android.R.style.Theme_Dialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View decor = getWindow().getDecorView();
		// Clearing the decor background leaves the light gray root layout as the only fill that is
		// drawn.
		decor.setBackground(null);
		buildLayout();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		String newSum = intent.getStringExtra("sum");
		// Uses the same empty check as readSumExtra: a blank amount closes the screen instead of
		// showing it.
		if (newSum == null || "".equals(newSum)) {
			finish();
		} else {
			String newDisplay = PicoPayUtils.buildConsumeMessage(newSum);
			// Rebuilds only when the text differs, so a repeat intent with the same amount keeps
			// the current views.
			if (!newDisplay.equals(displayText)) {
				displayText = newDisplay;
				buildLayout();
			}
		}
		super.onNewIntent(intent);
	}
}
