/*
 * Builds a dialog in code as one vertical LinearLayout. The private constructor adds the optional
 * title and sets the content view, and then each public constructor appends its body, either a
 * text or a single-choice list, followed by a row of two buttons. Every click goes to the same
 * listener with a button code or a list index, and no click dismisses the dialog, so the listener
 * must do that.
 */
package co.telnofen.bxsdkdemo.collectionlibary.base;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 描述： 通用对话框。
 * type 1：标题、内容与左右两个按钮（左 STATE_LEFT，右 STATE_RIGHT）；
 * type 5：标题与单选列表，选中一行回调其下标，确定为 STATE_RIGHT，取消为 STATE_LEFT。
 */
public class CommonDialog extends Dialog {
    /**
     * The two buttons pass these codes to onDialogClick, while the list passes plain item
     * positions to the same method.
     */
    public static final int STATE_LEFT = 65537;
    public static final int STATE_RIGHT = 4098;

    public interface OnDialogClickListener {
        void onDialogClick(int state);
    }

    private final LinearLayout rootView;

    public CommonDialog(Context context, int type, String title, String content, String leftText, String rightText,
                        OnDialogClickListener listener) {
        // Delegating first makes rootView exist before the body is added below the title.
        this(context, title);
        TextView contentTv = new TextView(context);
        contentTv.setText(content);
        contentTv.setPadding(0, 0, 0, 24);
        rootView.addView(contentTv);
        addButtons(leftText, rightText, listener);
    }

    public CommonDialog(Context context, int type, String title, String[] items, final OnDialogClickListener listener) {
        this(context, title);
        ListView listView = new ListView(context);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions start at 0 and follow the order of items; the listener must be
                // non-null before any click.
                listener.onDialogClick(position);
            }
        });
        rootView.addView(listView);
        addButtons("取消", "确定", listener);
    }

    private CommonDialog(Context context, String title) {
        super(context);
        // Window features have to be requested before setContentView, so this call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.VERTICAL);
        // These padding values are in pixels, not dp.
        rootView.setPadding(48, 36, 48, 24);
        if (title != null && !title.isEmpty()) {
            TextView titleTv = new TextView(context);
            titleTv.setText(title);
            titleTv.setTextSize(18);
            titleTv.setPadding(0, 0, 0, 24);
            rootView.addView(titleTv);
        }
        setContentView(rootView);
    }

    private void addButtons(String leftText, String rightText, OnDialogClickListener listener) {
        LinearLayout buttons = new LinearLayout(getContext());
        // A width of 0 with weight 1 splits the row evenly between the two buttons, and -2 is
        // WRAP_CONTENT for the height.
        buttons.addView(button(leftText, STATE_LEFT, listener), new LinearLayout.LayoutParams(0, -2, 1));
        buttons.addView(button(rightText, STATE_RIGHT, listener), new LinearLayout.LayoutParams(0, -2, 1));
        rootView.addView(buttons);
    }

    private Button button(String text, final int state, final OnDialogClickListener listener) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDialogClick(state);
            }
        });
        return button;
    }

    /**
     * 点击对话框外部是否关闭
     */
    public void setDialogCancel(boolean cancel) {
        // This only covers touches outside the dialog; the back key still cancels it by default.
        setCanceledOnTouchOutside(cancel);
    }
}
