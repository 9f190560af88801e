/*
 * Builds and shows the app's modal dialogs from static methods: two single-choice lists, two
 * single-field editors, a course editor and a call confirmation. Each show method creates a Dialog
 * with a style, inflates a layout, sets the window to the full screen width through
 * getScreenWidth, fills the views, wires click listeners from this package and shows the dialog
 * before returning it. Each listener holds the Dialog and, if needed, a callback. Choosing or
 * confirming dismisses first and then passes the result through TextCallback or IndexCallback,
 * while cancel and back controls only dismiss. The Context passed in must be an Activity, because
 * the width lookup casts it.
 */
package com.syrovio.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrovio.app.R;

/**
 * 对话框辅助类
 *
 */
public class DialogHelper {


    public interface DismissCallback {
        public void onDismiss();
    }

    /**
     * Receives the position of the chosen entry in the caller's original items array, with empty
     * entries counted.
     */
    public interface IndexCallback {
        public void onSelect(int index);
    }

    /**
     * Receives a dialog's result as text, whose format depends on the dialog: the item label, the
     * edited field, "name|fee" or "1".
     */
    public interface TextCallback {
        public void onResult(String value);
    }



    /**
     * 单选对话框
     */
    public static Dialog showRadioDialog(Context context, String title,
                                         String[] items, TextCallback callback) {
        // Not cancelable: the back key and outside touches do not close it, so only an item row or
        // the ok button does.
        Dialog dialog = new Dialog(context, R.style.DialogStyle);
        dialog.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_radio,
                null);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();

        // Request the full screen width in pixels for the window.
        layoutParams.width = getScreenWidth(context);

        dialogWindow.setGravity(Gravity.CENTER);

        dialogWindow.setWindowAnimations(R.style.dialogAnim);
        // setAttributes pushes the edited width back to the window so the change takes effect.
        dialogWindow.setAttributes(layoutParams);

        // A null or empty title hides both the title and its divider, and this also changes which
        // background the first row gets below.
        if (title == null || title.equals("")) {
            ((TextView) view.findViewById(R.id.title)).setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.title_divider))
                    .setVisibility(View.GONE);
        } else {
            ((TextView) view.findViewById(R.id.title)).setText(title);
        }

        LinearLayout itemsLayout = (LinearLayout) view
                .findViewById(R.id.dialogLayout);
        // Clear whatever children the layout declares so that only the rows built below appear.
        itemsLayout.removeAllViews();

        // items must be non-null; an empty array yields no rows, leaving just the ok button.
        int length = items.length;

        for (int i = 0; i < items.length; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.rightMargin = 1;

            TextView txt = new TextView(context);
            txt.setLayoutParams(params);
            // The size 18 is in sp, the unit that setTextSize(float) uses.
            txt.setTextSize(18);

            txt.setText(items[i]);

            txt.setTextColor(context.getResources().getColor(R.color.orange));

            int padding = context.getResources().getDimensionPixelSize(
                    R.dimen.padding10);
            txt.setPadding(padding, padding, padding, padding);

            txt.setSingleLine(true);
            txt.setGravity(Gravity.CENTER);

            // Backgrounds depend on position: a lone item gets the bottom selector and the last of
            // several gets bottom2. Example with no title and {"A","B","C"}: A gets top2, B gets
            // center and C gets bottom2.
            if (i == length - 1) {
                if (length == 1) {
                    txt.setBackgroundResource(R.drawable.menudialog_bottom_selector);
                } else {
                    txt.setBackgroundResource(R.drawable.menudialog_bottom2_selector);
                }
            } else {

                // && binds tighter than ||, so this reads (title present) || (not the first row):
                // only the first row of an untitled list gets top2.
                if (title != null && !title.equals("") || i != 0) {
                    txt.setBackgroundResource(R.drawable.menudialog_center_selector);
                } else {
                    txt.setBackgroundResource(R.drawable.menudialog_top2_selector);
                }
            }

            // The listener reads the label back from this TextView, so the callback receives the
            // item text, not its index.
            txt.setOnClickListener(new RadioItemClickListener(dialog, callback, txt));

            itemsLayout.addView(txt);

            // A one-pixel gray divider goes between rows, never after the last one.
            if (i != length - 1) {
                TextView divider = new TextView(context);
                divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                divider.setBackgroundResource(android.R.color.darker_gray);
                itemsLayout.addView(divider);
            }
        }

        //取消
        View btnCancel = view.findViewById(R.id.ok);
        // Only dismisses; the TextCallback is not called, so the caller hears nothing when the
        // user backs out.
        btnCancel.setOnClickListener(new RadioOkClickListener(dialog));

        // The dialog is returned after show so callers can dismiss it themselves.
        dialog.show();

        return dialog;
    }

    /**
     * 编辑课程对话框
     */
    public static Dialog showEditCourseDialog(Context context, String editTextName, String editTextNum,
                                              final TextCallback callback) {

        // Unlike the list dialogs, this one stays cancelable, so the back key can close it without
        // any callback.
        final Dialog dialog = new Dialog(context, R.style.MyDialog);
        View view = View.inflate(context, R.layout.dialog_edit_course, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();

        WindowManager.LayoutParams layoutParams = window.getAttributes();

        layoutParams.width = getScreenWidth(context);
        window.setGravity(Gravity.CENTER);

        window.setWindowAnimations(R.style.dialogAnim);
        window.setAttributes(layoutParams);



        final EditText editName = (EditText) view.findViewById(R.id.edit_cfname);
        final EditText feeEdit = (EditText) view.findViewById(R.id.edit_cfee);

        TextView confirm = (TextView) view.findViewById(R.id.tv_finish);
        ImageView back = (ImageView) view.findViewById(R.id.iv_back);

        // Pre-fill both fields with the caller's current name and fee.
        editName.setText(editTextName);
        feeEdit.setText(editTextNum);

        // Confirm validates the name before closing; EditCourseClickListener builds the "name|fee"
        // result.
        confirm.setOnClickListener(new EditCourseClickListener(editName, context, dialog, feeEdit, callback));
        back.setOnClickListener(new CloseClickListener(dialog));

        // Outside touches are ignored; the back icon, a valid confirm or the back key close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        return dialog;
    }






    /**
     * Single-line editor that shows txtTitle, pre-fills editTextValue and on confirm returns the
     * field text unchanged, with empty text included.
     */
    public static Dialog showEditTextDialog(Context context, String txtTitle,
                                            String editTextValue, final TextCallback callback) {

        final Dialog dialog = new Dialog(context, R.style.MyDialog);
        View view = View.inflate(context, R.layout.dialog_edit_text, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();

        WindowManager.LayoutParams layoutParams = window.getAttributes();

        layoutParams.width = getScreenWidth(context);
        window.setGravity(Gravity.CENTER);

        window.setWindowAnimations(R.style.dialogAnim);
        window.setAttributes(layoutParams);

        final EditText editText = (EditText) view.findViewById(R.id.edit_name);
        TextView confirm = (TextView) view.findViewById(R.id.tv_finish);
        ImageView back = (ImageView) view.findViewById(R.id.iv_back);
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        editText.setText(editTextValue);
        title.setText(txtTitle);

        confirm.setOnClickListener(new EditTextConfirmClickListener(dialog, callback, editText));
        // The back icon dismisses without calling back.
        back.setOnClickListener(new EditTextBackClickListener(dialog));

        dialog.show();
        return dialog;
    }

    /**
     * 编辑数字框相关的对话框
     */
    public static Dialog showEditNumDialog(Context context, String txtTitle,
                                           String editTextValue, final TextCallback callback) {

        // Built the same way as showEditTextDialog but from the dialog_edit_num layout; confirm
        // returns the raw field text without parsing it.
        final Dialog dialog = new Dialog(context, R.style.MyDialog);
        View view = View.inflate(context, R.layout.dialog_edit_num, null);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();

        layoutParams.width = getScreenWidth(context);

        dialogWindow.setGravity(Gravity.CENTER);

        dialogWindow.setWindowAnimations(R.style.dialogAnim);
        dialogWindow.setAttributes(layoutParams);

        final EditText editText = (EditText) view.findViewById(R.id.edit_name);
        TextView confirm = (TextView) view.findViewById(R.id.tv_finish);
        ImageView back = (ImageView) view.findViewById(R.id.iv_back);
        TextView title = (TextView) view.findViewById(R.id.tv_title);

        editText.setText(editTextValue);
        title.setText(txtTitle);
        confirm.setOnClickListener(new EditNumConfirmClickListener(dialog, callback, editText));
        back.setOnClickListener(new EditNumBackClickListener(dialog));

        dialog.show();
        return dialog;

    }




    /**
     * 底部弹出对话框
     *
     * @param items   选项
     * @param callback 返回选项索引
     */
    public static Dialog showBottomRadioDialog(Context context, String title,
                                               String[] items, IndexCallback callback) {
        // The same list dialog as showRadioDialog, but docked at the bottom, skipping empty
        // entries and reporting indexes instead of labels.
        Dialog dialog = new Dialog(context, R.style.DialogStyle);
        dialog.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_radio,
                null);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();

        layoutParams.width = getScreenWidth(context);

        // Gravity.BOTTOM places the window at the screen's lower edge instead of centering it.
        dialogWindow.setGravity(Gravity.BOTTOM);

        dialogWindow.setWindowAnimations(R.style.dialogAnim);
        dialogWindow.setAttributes(layoutParams);

        if (title == null || title.equals("")) {
            ((TextView) view.findViewById(R.id.title)).setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.title_divider))
                    .setVisibility(View.GONE);
        } else {
            ((TextView) view.findViewById(R.id.title)).setText(title);
        }

        LinearLayout itemsLayout = (LinearLayout) view.findViewById(R.id.dialogLayout);
        itemsLayout.removeAllViews();

        int length = items.length;

        // Empty items are skipped, so the rows shown run from first to length - 1: those two take
        // the top and bottom backgrounds.
        int first = 0;
        // Advance first past leading empty strings but stop at the last slot, so first never
        // exceeds length - 1. Example {"", "A", "B", ""}: first becomes 1.
        while (first < length - 1 && items[first].equals("")) {
            first++;
        }
        // Drop trailing empty strings, but not below first. In the example, length becomes 3, so B
        // at index 2 is the last row shown.
        while (length - 1 > first && items[length - 1].equals("")) {
            length--;
        }
        // The loop still walks the whole array, since indexes past length - 1 hold only empty
        // strings and are skipped. items must contain no null, because equals is called on each
        // entry.
        for (int i = 0; i < items.length; i++) {
            if (items[i].equals("")) {
                continue;
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.rightMargin = 1;

            TextView txt = new TextView(context);
            txt.setLayoutParams(params);
            txt.setTextSize(18);

            txt.setText(items[i]);

            txt.setTextColor(context.getResources().getColor(R.color.textColor));

            int padding = context.getResources().getDimensionPixelSize(
                    R.dimen.padding10);
            txt.setPadding(padding, padding, padding, padding);
            txt.setSingleLine(true);
            txt.setGravity(Gravity.CENTER);

            // first == length - 1 means a single visible row, which gets the plain bottom
            // selector. In the example with no title, A (i = 1) gets top2 and B (i = 2) gets
            // bottom2.
            if (i == length - 1) {
                if (first == length - 1) {
                    txt.setBackgroundResource(R.drawable.menudialog_bottom_selector);
                } else {
                    txt.setBackgroundResource(R.drawable.menudialog_bottom2_selector);
                }
            } else {

                // As in showRadioDialog, only the first shown row of an untitled list takes top2,
                // but the test compares against first rather than 0.
                if (title != null && !title.equals("") || i != first) {
                    txt.setBackgroundResource(R.drawable.menudialog_center_selector);
                } else {
                    txt.setBackgroundResource(R.drawable.menudialog_top2_selector);
                }
            }

            // Passes i, the original array index, so skipped empty entries still count: in the
            // example, B reports 2.
            txt.setOnClickListener(new IndexItemClickListener(dialog, callback, i));
            itemsLayout.addView(txt);

            // An empty entry in the middle adds neither a row nor a divider, so two dividers never
            // stack.
            if (i != length - 1) {
                TextView divider = new TextView(context);
                divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                divider.setBackgroundResource(android.R.color.darker_gray);
                itemsLayout.addView(divider);
            }
        }

        View btnCancel = view.findViewById(R.id.ok);
        // Only dismisses; the IndexCallback is not called on this path.
        btnCancel.setOnClickListener(new DismissClickListener(dialog));

        dialog.show();

        return dialog;
    }

    /**
     * 联系我们对话框
     */
    public static Dialog showCallDialog(Context context, String txtPhone,String txtCancel,
                                        String txtSure, final TextCallback callback) {
        // Confirmation dialog that shows txtPhone, with caller-supplied labels on its two buttons.
        final Dialog dialog = new Dialog(context, R.style.MyDialog);
        View view = View.inflate(context, R.layout.dialog_call_our, null);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();

        layoutParams.width = getScreenWidth(context);

        // Unlike the other dialogs, no window animation is set here.
        dialogWindow.setGravity(Gravity.CENTER);


        dialogWindow.setAttributes(layoutParams);
        LinearLayout sure = (LinearLayout) view.findViewById(R.id.ll_sure);
        LinearLayout cancel = (LinearLayout) view.findViewById(R.id.ll_cancel);
        TextView tv_sure = (TextView) view.findViewById(R.id.tv_sure);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tv_phone = (TextView) view.findViewById(R.id.tv_phone);

        tv_sure.setText(txtSure);
        tv_cancel.setText(txtCancel);
        tv_phone.setText(txtPhone);

        // The click targets are the enclosing LinearLayouts, so a tap anywhere on a button area
        // counts, not only on its label.
        sure.setOnClickListener(new CallOurSureClickListener(dialog, callback));
        cancel.setOnClickListener(new CallOurCancelClickListener(dialog));
        dialog.show();
        return dialog;
    }

    /**
     * Width in pixels of the default display, read through the Activity's WindowManager; context
     * must be an Activity or the cast throws ClassCastException.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        Activity activity = (Activity) context;
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        return dm.widthPixels;
    }

    /**
     * Height counterpart, with the same Activity requirement.
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        Activity activity = (Activity) context;
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    private static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: density 2.75 and 10 dp give 27.5 + 0.5 = 28.
        return (int) (density * dp + 0.5f);
    }

    /**
     * Two-outcome callback: onCancel carries no data and onConfirm carries a string value.
     */
    public interface ChoiceCallback{
        public void onCancel();
        public void onConfirm(String value);
    }
}
