/*
 * A Builder stores the title, message, button texts and listeners, and an optional custom view.
 * create() then inflates confirm_dialog_layout into a ConfirmDialog with the Dialog style. Buttons
 * whose text was never set are hidden. A set text without a listener shows a button that does
 * nothing when clicked. Listeners go through PositiveClickListener and NegativeClickListener,
 * which pass the dialog and the button constant; neither dismisses the dialog, so the callback
 * must. Message text takes precedence over the custom view.
 */
package com.syrovio.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrovio.app.R;

/**
 * 消息确认对话框
 */
public class ConfirmDialog extends Dialog {
	public ConfirmDialog(Context context) {
		super(context);
	}
	public ConfirmDialog(Context context, int theme) {
		super(context, theme);
	}
	public static class Builder {
		private Context context;
		private String title;
		private String positiveText;
		private String negativeText;
		private String message;
		private View customView;
		
		/**
		 * Package-private so the click listener classes can read these fields when a click
		 * happens. Replacing a listener on the Builder after create() therefore changes what a
		 * click calls.
		 */
		OnClickListener positiveListener;
		OnClickListener negativeListener;
		
		/**
		 * 设置上下文context
		 * @param context
		 */
		public Builder(Context context) {
			// The resource-id setters read text through this context, so it must be non-null
			// before any of them is called.
			this.context = context;
		}
		/**
		 * 设置对话框显示内容
		 * @param message 内容
		 * @return
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}
		/**
		 * 设置对话框显示内容
		 * @param message 内容
		 * @return
		 */
		public Builder setMessage(int message) {
			// getText returns a CharSequence, and the cast to String expects a plain, unstyled
			// string resource.
			this.message = (String) context.getText(message);
			return this;
		}
		/**
		 * 设置标题
		 * @param title
		 * @return
		 */
		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}
		/**
		 * 设置标题
		 * @param title
		 * @return
		 */
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setContentView(View v) {
			this.customView = v;
			return this;
		}

		/**
		 * 设置积极性对话框及点击事件
		 * @param positiveButtonText
		 * @param listener
		 * @return
		 */
		public Builder setPositiveButton(int positiveButtonText,
				OnClickListener listener) {
			this.positiveText = (String) context.getText(positiveButtonText);
			this.positiveListener = listener;
			return this;
		}
		/**
		 * 设置积极性对话框及点击事件
		 * @param positiveButtonText
		 * @param listener
		 * @return
		 */
		public Builder setPositiveButton(String positiveButtonText,
				OnClickListener listener) {
			this.positiveText = positiveButtonText;
			this.positiveListener = listener;
			return this;
		}
		/**
		 * 设置消极性对话框及点击事件
		 * @param negativeButtonText
		 * @param listener
		 * @return
		 */
		public Builder setNegativeButton(int negativeButtonText,
				OnClickListener listener) {
			this.negativeText = (String) context.getText(negativeButtonText);
			this.negativeListener = listener;
			return this;
		}
		/**
		 * 设置消极性对话框及点击事件
		 * @param negativeButtonText
		 * @param listener
		 * @return
		 */
		public Builder setNegativeButton(String negativeButtonText,
				OnClickListener listener) {
			this.negativeText = negativeButtonText;
			this.negativeListener = listener;
			return this;
		}
		/**
		 * 创建
		 * @return
		 */
		public ConfirmDialog create() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
					// instantiate the dialog with the custom Theme
			final ConfirmDialog dialog = new ConfirmDialog(context,R.style.Dialog);
			View layout = inflater.inflate(R.layout.confirm_dialog_layout, null);
			dialog.addContentView(layout, new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

			((TextView) layout.findViewById(R.id.title)).setText(title);

			// 积极按钮
			if (positiveText != null) {
				((Button) layout.findViewById(R.id.positiveB))
						.setText(positiveText);
				// With text set but no listener, the button is shown but gets no click handler.
				if (positiveListener != null) {
					((Button) layout.findViewById(R.id.positiveB))
							.setOnClickListener(new PositiveClickListener(this, dialog));
				}
			} else {
				// 如果积极文字没设置,则按钮隐藏
				layout.findViewById(R.id.positiveB).setVisibility(View.GONE);
			}
			// 消极按钮
			if(negativeText!=null){
				((Button) layout.findViewById(R.id.negativeB)).setText(negativeText);
				if (negativeListener != null) {
					((Button) layout.findViewById(R.id.negativeB))
							.setOnClickListener(new NegativeClickListener(this, dialog));
				}
			}else{
				// The negative button is hidden whenever no text was given, even if a listener was
				// set.
				layout.findViewById(R.id.negativeB).setVisibility(View.GONE);
			}
			// 有消息文字则显示文字,否则显示自定义视图
			if (message != null) {
				((TextView) layout.findViewById(R.id.message)).setText(message);
			} else if (customView != null) {
				// 添加消息中间内容
				((LinearLayout) layout.findViewById(R.id.content)).removeAllViews();
				((LinearLayout) layout.findViewById(R.id.content)).addView(customView, new LayoutParams(
								LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			}
			dialog.setContentView(layout);
			
			// Returns the dialog without showing it, so the caller must call show().
			return dialog;
		}
	}

}
