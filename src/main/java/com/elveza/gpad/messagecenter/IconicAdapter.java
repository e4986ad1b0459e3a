/*
 * Renders Bean items as rows with a code label, a name label and a bell icon. getView marks the
 * row at the static selection index as selected, hides the row at the drag position while isHidden
 * is true, and forwards bell taps to a BellClickListener. setDragPosition stores the drag row and
 * makes the list rebind its rows.
 */
package com.elveza.gpad.messagecenter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elveza.android.berlin.Stock;
import com.elveza.gpad.mocha.PadApplication;
import com.elveza.gpad.mocha.R;

import java.util.ArrayList;

public class IconicAdapter extends ArrayAdapter<IconicAdapter.Bean> {

    public static class Bean {
        public String code = "";
        public String name = "";
        public String delta = "";
        public boolean isWarning = false;

        public Bean() {

        }
    }

    public boolean isHidden = false;
    public Activity mContext;
    /**
     * Static, so the selected index is shared by every instance of this adapter; -1 matches no
     * position.
     */
    public static int mSelectItemIndex = -1;
    private BellClickListener bellClickListener;

    public static final String BLANK = "     ";

    // Adapter Constructor
    public IconicAdapter(Activity ctx, ArrayList<Bean> array) {
        super(ctx, R.layout.touchlistviewrow_whitebg, array);
        mContext = ctx;
    }

    public void setBellClickListener(BellClickListener bellClickListener) {
        this.bellClickListener = bellClickListener;
    }

    public void setSelectItem(int index) {
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            final LayoutInflater inflater = mContext.getLayoutInflater();
            row = inflater.inflate(R.layout.touchlistviewrow_whitebg, parent,
                    false);
        }
        // Only code and name pass through Stock; the labels show what Stock returns for them.
        Stock stock = new Stock(getItem(position).code, getItem(position).name);
        final TextView label = (TextView) row.findViewById(R.id.label);
        final TextView label1 = (TextView) row.findViewById(R.id.label1);
        label.setText(stock.getCode());
        label1.setText(stock.getStockName());
        LinearLayout llrow = (LinearLayout) row.findViewById(R.id.llrow);
        if (position == mSelectItemIndex) {
            row.setSelected(true);
            row.setPressed(true);
        } else {
            llrow.setBackgroundColor(Color.TRANSPARENT);
        }

        if (position == dragPosition && isHidden) {
            // INVISIBLE keeps the row's space while hiding its content, so the list does not
            // shift. dragPosition starts at 0, so row 0 is hidden if isHidden is set before any
            // drag position is given.
            llrow.setVisibility(View.INVISIBLE);
        } else {
            llrow.setVisibility(View.VISIBLE);
        }

        final ImageView bell = (ImageView) row.findViewById(R.id.bell);
        // A new listener is set on every bind so the captured position matches this row. The
        // listener field is read at click time, so one set later still receives taps.
        bell.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (bellClickListener != null) {
                    bellClickListener.onBellClick(bell, position);
                }
            }
        });
        // The blue icon needs both the item's warning flag and the application-wide pass flag; if
        // either is false the icon is grey.
        if (getItem(position).isWarning && PadApplication.mPassFlag) {
            bell.setImageResource(R.drawable.stockactivity_warning_icon_blue);
        } else {
            bell.setImageResource(R.drawable.stockactivity_warning_icon_grey);
        }

        return row;
    }

    private int dragPosition;

    public void setDragPosition(int mDragPos) {
        dragPosition = mDragPos;
        notifyDataSetChanged();
    }

    public interface BellClickListener {
        public void onBellClick(ImageView bell, int position);
    };
}
