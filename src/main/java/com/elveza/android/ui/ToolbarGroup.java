/*
 * Segmented toolbar: a ViewGroup that lays out one equal-width Button per text item, plus an
 * optional focus-background Button behind them. Item buttons use their list index as view id, and
 * selectedIndex, findButtonIndex and findButtonByIndex all compare against that id. The background
 * has the fixed id kDefaultFocusBackgroundViewID and sits at child index 0. A touch-up asks the
 * delegate through setSelectedIndex, and only a true answer lets selectItem recolour the buttons
 * and slide the background with a 300 ms animation. clearToolbarAnimation later snaps the
 * background's real layout to the slide target saved in mToL..mToB.
 */
package com.elveza.android.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;

import app.util.Utils;

import com.elveza.android.eastmoneyforandroidsdk.R;

import java.util.ArrayList;

public class ToolbarGroup extends ViewGroup implements View.OnTouchListener, Animation.AnimationListener {

    /**
     * Must differ from every item index, since item ids are 0..n-1; every loop that counts or
     * places items tells the background apart only by this id.
     */
    private static final int kDefaultFocusBackgroundViewID = 10003295;
    /**
     * Bounds of the slot the background last slid to, all zero until the first animation;
     * clearToolbarAnimation treats all-zero as nothing to restore.
     */
    private int mToL = 0, mToT = 0, mToR = 0, mToB = 0;
    /**
     * Id, and so list position, of the selected item button; onLayout also uses it as the
     * background's slot.
     */
    private int selectedIndex = 0;
    private ToolbarSelectedChangedDelegate delegate = null;

    /**
     * Text colour of unselected items; the selected item uses opaque white.
     */
    private static final int bgcolor = 0xff888888;

    private Context mContext;

    private float textSize = 14f;

    public ToolbarGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Pixel dimension divided by scaledDensity gives sp, clamped to 12..16. For example, 42 px
        // at scaledDensity 3 gives 14 sp.
        textSize = context.getResources()
                .getDimensionPixelSize(R.dimen.toolgroup_font_size)
                / context.getResources().getDisplayMetrics().scaledDensity;
        if (textSize < 12f)
            textSize = 12f;
        else if (textSize > 16f) {
            textSize = 16f;
        }
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.ToolbarGroup);
        // Styleable index 2 holds the initial selection (default -1), index 1 the focus drawable,
        // and index 0 the resource id of the item text array.
        int selectedIndex = a.getInteger(2, -1);
        a.getResourceId(1, -1);
        this.selectedIndex = selectedIndex;
        Drawable focusDrawable = a.getDrawable(1);

        int textId = a.getResourceId(0, -1);

        ArrayList<String> items = new ArrayList<String>();
        TypedArray texts = context.getResources().obtainTypedArray(textId);
        for (int i = 0; i < texts.length(); i++) {
            String text = texts.getString(i);
            items.add(text);
        }
        // Items are created before the background, so setFocusBackground can then insert it at
        // child 0, where it is drawn beneath the buttons.
        setItems(items);
        // findButtonByIndex returns the last child when no id matches, so the id is compared
        // again. The initial look is set directly, without the delegate or an animation.
        View initial = findButtonByIndex(selectedIndex);
        if (null != initial && initial.getId() == selectedIndex) {
            initial.setSelected(true);
            ((Button) initial).setTextColor(0xffffffff);
        }
        setFocusBackground(focusDrawable);
        texts.recycle();
        a.recycle();
    }

    /**
     * This constructor and the next read no attributes, so there are no items until setItems is
     * called and textSize stays at 14.
     */
    public ToolbarGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    public ToolbarGroup(Context context) {
        super(context);
        mContext = context;
    }

    protected View getFocusBackgroundView() {
        return findViewById(kDefaultFocusBackgroundViewID);
    }

    /**
     * Replaces any existing background; a null drawable only removes it. Index 0 keeps it drawn
     * under the item buttons.
     */
    public void setFocusBackground(Drawable drawable) {
        View prev = getFocusBackgroundView();
        if (null != prev) {
            removeView(prev);
        }
        if (null != drawable) {
            Button bt = new Button(this.getContext());
            bt.setId(kDefaultFocusBackgroundViewID);
            bt.setBackgroundDrawable(drawable);
            addView(bt, 0, new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Removes every child except the background, walking backwards so the remaining indices stay
     * valid, and then adds one button per item with id i.
     */
    public void setItems(ArrayList<String> items) {
        int count = this.getChildCount();
        int size = items.size();
        for (int i = count - 1; i >= 0; i--) {
            if (getChildAt(i).getId() != kDefaultFocusBackgroundViewID) {
                this.removeViewsInLayout(i, 1);
            }
        }
        for (int i = 0; i < items.size(); i++) {
            Button button = new Button(mContext);
            button.setId(i);
            button.setVisibility(View.VISIBLE);
            button.setText(items.get(i));
            button.setTextSize(textSize);
            // Clearing the button background leaves the focus view as the only selection
            // highlight; touches go to this group's onTouch.
            button.setBackgroundResource(0);
            button.setOnTouchListener(this);
            int tcolor = bgcolor;
            button.setTextColor(tcolor);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            this.addView(button, lp);
        }
    }

    public void changeItems(ArrayList<String> items) {
        setItems(items);
    }

    /**
     * Number of item buttons, excluding the focus background.
     */
    public int getItemCount() {
        int ret = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getId() != kDefaultFocusBackgroundViewID) {
                ret++;
            }
        }
        return ret;
    }

    /**
     * Returns the matching child's id, which is the item index, and not its child position; -1
     * when nothing matches.
     */
    private int findButtonIndex(View v) {
        int ret = -1;
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            if (childAt.getId() == v.getId()) {
                ret = childAt.getId();
                break;
            }
        }
        return ret;
    }

    /**
     * When no id matches, the loop ends on the last child and returns it; null is returned only
     * when there are no children.
     */
    private View findButtonByIndex(int index) {
        View ret = null;
        for (int i = 0; i < getChildCount(); i++) {
            ret = getChildAt(i);
            if (ret.getId() == index) {
                break;
            }
        }
        return ret;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Takes the spec sizes whatever their mode. Every child, the background included, is
        // measured exactly one slot wide and full height: 600 px with 4 items gives 150 px per
        // slot.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);

        int count = getItemCount();
        int size = width / count;
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            if (childAt.getId() == kDefaultFocusBackgroundViewID) {
                Button childDropDown = (Button) (childAt);
                childDropDown.measure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            } else {
                Button childDropDown = (Button) (childAt);
                childDropDown.measure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        }

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getItemCount();

        // Each button is centred in its slot at index*slot. The background is centred in slot
        // selectedIndex, and index counts only item buttons, so the background at child 0 does not
        // shift them. For example, width 600 with 4 items and selectedIndex 2 puts the background
        // at x = 300.
        float widSize = (float) (1.f * getMeasuredWidth() / count);
        float heiSize = getMeasuredHeight();
        int index = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            if (childAt.getId() == kDefaultFocusBackgroundViewID) {
                Button childDropDown = (Button) (childAt);
                float x = (selectedIndex * widSize + (widSize - childDropDown
                        .getMeasuredWidth()) / 2.f);
                float y = (heiSize - childDropDown.getMeasuredHeight()) / 2.f;
                childDropDown.layout((int) x, (int) y,
                        (int) x + childDropDown.getMeasuredWidth(),
                        (int) y + childDropDown.getMeasuredHeight());
            } else {
                Button childDropDown = (Button) (childAt);
                float x = (index * widSize + (widSize - childDropDown
                        .getMeasuredWidth()) / 2.f);
                float y = (heiSize - childDropDown.getMeasuredHeight()) / 2.f;
                childDropDown.layout((int) x, (int) y,
                        (int) x + childDropDown.getMeasuredWidth(),
                        (int) y + childDropDown.getMeasuredHeight());
                index++;
            }
        }
    }

    /**
     * Moves the focus background from fromView's slot to toView's. When the background has a
     * measured size, it is first laid out centred on fromView and then translated there. With
     * fill-after, the background stays drawn at the target while its layout bounds remain at
     * fromView.
     */
    private void startAnimation(View fromView, View toView) {
        View fbgv = getFocusBackgroundView();

        int left, top, width, height;
        int fbgvWidth = 0;
        int fbgvHeight = 0;

        if (null == fbgv || null == toView) {
            left = toView.getLeft();
            top = toView.getTop();
            width = toView.getWidth();
            height = toView.getHeight();
            if (null != fbgv && width > 0 && height > 0) {
                fbgv.layout(left + (width - fbgvWidth) / 2, top
                        + (height - fbgvHeight) / 2, left
                        + (width + fbgvWidth) / 2, top
                        + (height + fbgvHeight) / 2);
            }
        } else {
            fbgvWidth = fbgv.getMeasuredWidth();
            fbgvHeight = fbgv.getMeasuredHeight();
            if (fbgvWidth > 0 && fbgvHeight > 0) {
                left = fromView.getLeft();
                top = fromView.getTop();
                width = fromView.getWidth();
                height = fromView.getHeight();
                if (width > 0 && height > 0) {
                    fbgv.layout(left + (width - fbgvWidth) / 2,
                            top + (height - fbgvHeight) / 2, left
                                    + (width + fbgvWidth) / 2,
                            top + (height + fbgvHeight) / 2);
                }
                // RELATIVE_TO_SELF takes a fraction of the background's own width: from left 0 to
                // left 300 with a 150 px background gives 2.0, which is 300 px.
                TranslateAnimation slideAnimation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF,
                        (1.f * (toView.getLeft() - fromView.getLeft()) / fbgvWidth),
                        Animation.RELATIVE_TO_PARENT, 0,
                        Animation.RELATIVE_TO_PARENT, 0);
                Animation animationSet = getAnimationSet(slideAnimation, null, null, this);
                // Saves toView's full bounds for clearToolbarAnimation; they match the
                // background's size because onMeasure gives it exactly one slot.
                mToL = toView.getLeft();
                mToT = toView.getTop();
                mToR = mToL + toView.getWidth();
                mToB = mToT + toView.getHeight();
                animationSet.setFillAfter(true);
                fbgv.startAnimation(animationSet);
            } else {
                // Before the first measure the size is zero, so the background is placed at toView
                // directly, with no animation.
                left = toView.getLeft();
                top = toView.getTop();
                width = toView.getWidth();
                height = toView.getHeight();
                if (width > 0 && height > 0) {
                    fbgv.layout(left + (width - fbgvWidth) / 2,
                            top + (height - fbgvHeight) / 2, left
                                    + (width + fbgvWidth) / 2,
                            top + (height + fbgvHeight) / 2);
                }
            }
        }
    }

    /**
     * Drops the fill-after transform and commits the saved target as the real layout, so later
     * layout-based placement starts from the selected slot.
     */
    public void clearToolbarAnimation() {
        if (mToL != 0 || mToT != 0 || mToR != 0 || mToB != 0) {
            View fbgv = getFocusBackgroundView();
            fbgv.clearAnimation();
            fbgv.layout(mToL, mToT, mToR, mToB);
        }
    }

    /**
     * AnimationSet(true) gives all parts one shared interpolator. The 300 ms duration applies to
     * every added animation, and any null argument is simply left out.
     */
    private static Animation getAnimationSet(TranslateAnimation transAni, ScaleAnimation scaleAni,
                                             AlphaAnimation alphaAni, Animation.AnimationListener listener) {
        AnimationSet animationSet = new AnimationSet(true);
        if (transAni != null) {
            animationSet.addAnimation(transAni);
        }
        if (scaleAni != null) {
            animationSet.addAnimation(scaleAni);
        }
        if (alphaAni != null) {
            animationSet.addAnimation(alphaAni);
        }
        animationSet.setDuration(300);
        animationSet.setFillEnabled(true);
        animationSet.setFillAfter(true);// 停在播放后的状态
        animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
        if (listener != null) {
            animationSet.setAnimationListener(listener);
        }
        return animationSet;
    }

    /**
     * This group is registered as the listener, but all three callbacks do nothing.
     */
    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Selection is attempted on ACTION_UP only. Returning true consumes
        // every event, so the buttons never run their own touch handling.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_UP:
                // The touched button's id is passed on as the requested index.
                setSelectedIndex(findButtonIndex(view));
                break;
            case MotionEvent.ACTION_CANCEL:
            default:
                break;
        }
        return true;
    }

    /**
     * The selection changes only when a delegate is set and returns true; with no delegate,
     * touches change nothing.
     */
    public void setSelectedIndex(int sidx) {
        boolean changed = false;
        if (null != delegate) {
            changed = delegate.selectedIndexChanged(this, sidx);
            if (changed) {
                View vbtn = findButtonByIndex(sidx);
                selectItem(vbtn);
            }
        }
    }

    /**
     * Same visual change as an accepted touch, but the delegate is not consulted.
     */
    public void setSelectedIndexWithoutEvent(int index) {
        View btn = findButtonByIndex(index);
        selectItem(btn);
    }

    /**
     * Does nothing if the target is already selected. The old button is found by selectedIndex and
     * defaults to vbtn itself when no child matches. Colours and selectedIndex are updated before
     * the slide starts, and the method returns true in every path.
     */
    private boolean selectItem(View vbtn) {
        if (null == vbtn || vbtn.isSelected()) {
            return true;
        }
        View old = vbtn;
        for (int j = 0; j < getChildCount(); j++) {
            if (getChildAt(j).getId() == selectedIndex) {
                old = getChildAt(j);
                break;
            }
        }
        old.setSelected(false);
        Button obt = (Button) old;

        obt.setTextColor(bgcolor);
        selectedIndex = vbtn.getId();
        vbtn.setSelected(true);
        Button bt = (Button) vbtn;

        int tcolor = 0xffffffff;

        bt.setTextColor(tcolor);

        startAnimation(old, vbtn);
        return true;
    }

    public void setDelegate(ToolbarSelectedChangedDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Runs only when Utils.hasKitKat() returns true, and only if the button at index is already
     * selected, which is the reverse of selectItem. When index equals selectedIndex, old and btn
     * are the same view, so it is reselected and the slide covers zero distance. Text colours are
     * left unchanged.
     */
    public void reSetSelectedIndexWithoutEvent(int index) {
        if(Utils.hasKitKat()){
            View btn = findButtonByIndex(index);
            if (null == btn || !btn.isSelected()) {
                return;
            }
            View old = null;
            for (int j = 0; j < getChildCount(); j++) {
                old = getChildAt(j);
                if (old.getId() == selectedIndex) {
                    break;
                }
            }
            old.setSelected(false);
            selectedIndex = btn.getId();
            btn.setSelected(true);
            startAnimation(old, btn);
        }
    }
}
