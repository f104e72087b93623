// Stand-in for the dialog library's CustomDialogBuilder: a plain dialog with icon, title,
// divider, message, custom view and two buttons, built in code.
package com.mls.hb.lib;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CustomDialogBuilder extends Dialog {

	private final LinearLayout root;
	private final ImageView icon;
	private final TextView title, message;
	private final View divider;
	private final FrameLayout custom;
	private final Button button1, button2;
	private Effectstype effect;
	private int duration;

	private CustomDialogBuilder(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout top = new LinearLayout(context);
		icon = new ImageView(context);
		title = new TextView(context);
		top.addView(icon, new LinearLayout.LayoutParams(96, 96));
		top.addView(title);
		divider = new View(context);
		message = new TextView(context);
		custom = new FrameLayout(context);
		LinearLayout buttons = new LinearLayout(context);
		button1 = new Button(context);
		button2 = new Button(context);
		buttons.addView(button1, new LinearLayout.LayoutParams(0, -2, 1));
		buttons.addView(button2, new LinearLayout.LayoutParams(0, -2, 1));
		root.addView(top);
		root.addView(divider, new LinearLayout.LayoutParams(-1, 2));
		root.addView(message);
		root.addView(custom);
		root.addView(buttons);
		setContentView(root);
	}

	public static CustomDialogBuilder getInstance(Context context) {
		return new CustomDialogBuilder(context);
	}

	public CustomDialogBuilder withTitle(CharSequence text) {
		title.setText(text);
		return this;
	}

	public CustomDialogBuilder withTitleColor(String color) {
		title.setTextColor(Color.parseColor(color));
		return this;
	}

	public CustomDialogBuilder withDividerColor(String color) {
		divider.setBackgroundColor(Color.parseColor(color));
		return this;
	}

	public CustomDialogBuilder withMessage(CharSequence text) {
		message.setText(text);
		return this;
	}

	public CustomDialogBuilder withMessageColor(String color) {
		message.setTextColor(Color.parseColor(color));
		return this;
	}

	public CustomDialogBuilder withDialogColor(String color) {
		root.setBackgroundColor(Color.parseColor(color));
		return this;
	}

	public CustomDialogBuilder withIcon(Drawable drawable) {
		icon.setImageDrawable(drawable);
		return this;
	}

	public CustomDialogBuilder isCancelableOnTouchOutside(boolean cancelable) {
		setCanceledOnTouchOutside(cancelable);
		return this;
	}

	public CustomDialogBuilder withDuration(int duration) {
		this.duration = duration;
		return this;
	}

	public CustomDialogBuilder withEffect(Effectstype effect) {
		this.effect = effect;
		return this;
	}

	public CustomDialogBuilder withButton1Text(CharSequence text) {
		button1.setText(text);
		return this;
	}

	public CustomDialogBuilder withButton2Text(CharSequence text) {
		button2.setText(text);
		return this;
	}

	public CustomDialogBuilder setCustomView(int layoutResId, Context context) {
		custom.removeAllViews();
		LayoutInflater.from(context).inflate(layoutResId, custom, true);
		return this;
	}

	public CustomDialogBuilder setButton1Click(View.OnClickListener listener) {
		button1.setOnClickListener(listener);
		return this;
	}

	public CustomDialogBuilder setButton2Click(View.OnClickListener listener) {
		button2.setOnClickListener(listener);
		return this;
	}
}
