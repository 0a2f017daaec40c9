package com.telmevia.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telmevia.pickerview.lib.WheelAdapter;
import com.telmevia.pickerview.lib.WheelView;

import java.util.ArrayList;
import java.util.List;

import cylelix.wheelviewlibrary.R;

/**
 * A bottom popup with up to three independent wheel columns, a title, and cancel/submit buttons.
 * Submit reports the current item of each column to the OnOptionsSelectListener.
 */
public class OptionsPopupWindow extends PopupWindow implements View.OnClickListener {
    private final TextView tvTitle;
    private final View btnSubmit;
    private final WheelView[] wheels = new WheelView[3];
    private OnOptionsSelectListener optionsSelectListener;

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    public OptionsPopupWindow(Context context) {
        super(context);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // With a background drawable set, outside touches can close the popup.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        // Focusable so the popup receives the back press and closes on it.
        setFocusable(true);
        setAnimationStyle(R.style.timepopwindow_anim_style);
        View root = LayoutInflater.from(context).inflate(R.layout.pw_options, null);
        tvTitle = (TextView) root.findViewById(R.id.tvTitle);
        btnSubmit = root.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);
        root.findViewById(R.id.btnCancel).setOnClickListener(this);
        wheels[0] = (WheelView) root.findViewById(R.id.options1);
        wheels[1] = (WheelView) root.findViewById(R.id.options2);
        wheels[2] = (WheelView) root.findViewById(R.id.options3);
        setContentView(root);
    }

    /** Shows one column. */
    public void setPicker(ArrayList<String> options1) {
        setPicker(options1, null, null, false);
    }

    /**
     * Shows up to three independent columns; a null list hides its column. When cyclic is true
     * each column wraps around from its last item to its first. The title is cleared.
     */
    public void setPicker(ArrayList<String> options1, ArrayList<String> options2,
                          ArrayList<String> options3, boolean cyclic) {
        // lists[i] pairs with wheels[i]. A hidden column gets a null adapter, which leaves its
        // current item at 0, so submit reports 0 for it.
        List<?>[] lists = {options1, options2, options3};
        for (int i = 0; i < wheels.length; i++) {
            wheels[i].setVisibility(lists[i] == null ? View.GONE : View.VISIBLE);
            // setAdapter resets each wheel to item 0, so setSelectOptions must be called after
            // setPicker.
            wheels[i].setAdapter(lists[i] == null ? null : new ListAdapter(lists[i]));
            wheels[i].setCyclic(cyclic);
        }
        tvTitle.setText("");
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /** Selects an item of the first column; an index below 0 selects the first item. */
    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    /** Selects an item in each column; an index below 0 selects the first item. */
    public void setSelectOptions(int option1, int option2, int option3) {
        int[] options = {option1, option2, option3};
        for (int i = 0; i < wheels.length; i++) {
            // WheelView.setCurrentItem clamps indexes past the end, and a column without items
            // ignores the call.
            wheels[i].setCurrentItem(Math.max(0, options[i]));
        }
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        optionsSelectListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Both buttons dismiss. Only submit reports, and only when a listener is set.
        if (v == btnSubmit && optionsSelectListener != null) {
            optionsSelectListener.onOptionsSelect(wheels[0].getCurrentItem(),
                    wheels[1].getCurrentItem(), wheels[2].getCurrentItem());
        }
        dismiss();
    }

    /** Feeds a list of items to a WheelView, using each item's toString(). */
    private static class ListAdapter implements WheelAdapter {
        private final List<?> items;
        private final int maxLength;

        ListAdapter(List<?> items) {
            this.items = items;
            // Starts at -1 so an empty list reports -1, which makes WheelView fall back to its
            // default width.
            int max = -1;
            for (Object item : items) {
                max = Math.max(max, String.valueOf(item).length());
            }
            maxLength = max;
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }

        @Override
        public String getItem(int index) {
            // An out-of-range index gives null, which WheelView skips when drawing.
            return index >= 0 && index < items.size() ? String.valueOf(items.get(index)) : null;
        }

        @Override
        public int getMaximumLength() {
            return maxLength;
        }
    }
}
