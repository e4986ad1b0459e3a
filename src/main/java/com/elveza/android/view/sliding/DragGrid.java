/*
 * GridView where a long press lifts an item into a floating translucent image that follows the
 * finger, then swaps it with the cell under the drop point through DragAdapter.exchange.
 * onInterceptTouchEvent records each press and installs the long-click listener, which snapshots
 * the item and calls startDrag. onTouchEvent then drives onDrag on moves, and stopDrag followed by
 * onDrop on release or cancel. Separately, onTouchEvent scrolls the outer mScroll view when the
 * finger travels vertically and no item is being moved. onMeasure lets the grid grow to its full
 * height so the outer view does the scrolling.
 */
package com.elveza.android.view.sliding;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

public class DragGrid extends GridView {
    /**
     * Outer scroll view moved by onTouchEvent; it must be assigned before a touch travels more
     * than 30 pixels vertically.
     */
    public MyScrollView mScroll;

    private int moveY;
    // 正在拖拽的position
    private int dragPosition;
    // 弹起的position
    private int dropPosition;
    // item高
    private int itemHeight;
    private int itemWidth;

    boolean flag = false;
    public void setLongFlag(boolean b) {
        flag = b;
    }

    OnItemLongClickListener longClickListener = new OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // The first three positions are fixed and never start a drag, and the last child index
            // is excluded too. Returning false leaves the long press unconsumed.
            if(position<3) return false;
            if(position ==getChildCount()-1) return false; // 最后一个 不能拖拽
            
            // Both start equal, so a drop outside every cell leaves them equal and onDrop swaps
            // nothing.
            dragPosition = dropPosition = position;
            if (dragPosition == AdapterView.INVALID_POSITION) {
                return false;
            }
            // Children exist only for visible cells, so the adapter position is shifted by the
            // first visible position to find the right child.
            ViewGroup itemView = (ViewGroup) getChildAt(dragPosition - getFirstVisiblePosition());
            itemHeight = itemView.getHeight();
            itemWidth = itemView.getWidth();
            // Clearing and then re-enabling the drawing cache makes getDrawingCache render the
            // item anew instead of reusing an old snapshot.
            itemView.destroyDrawingCache();
            itemView.setDrawingCacheEnabled(true);
            Bitmap bm = Bitmap.createBitmap(itemView.getDrawingCache());
            startDrag(bm, DOWN_X, DOWN_Y);
            return false;
        }
    };
    /**
     * Press coordinates from the latest ACTION_DOWN, used as the drag start point and as the
     * origin for measuring auto-scroll distance.
     */
    int DOWN_Y = 0;
    int DOWN_X = 0;
    /**
     * True once onDrag has moved the floating image; it blocks auto-scroll until onDrop resets it.
     */
    private boolean isDraging = false;
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                DOWN_Y = (int) ev.getY();
                DOWN_X = (int) ev.getX();
                // The listener is installed on every press, before any long press can fire.
                setOnItemLongClickListener(longClickListener);//给Item设置LongListener
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragGrid(Context context) {
        super(context);
    }


    private WindowManager windowManager;// windows窗口控制类
    private WindowManager.LayoutParams windowParams;// 用于控制拖拽项的显示


    /**
     * 创建拖拽的镜像
     */
    private void startDrag(Bitmap bm, int x, int y) {
        // Removes any earlier floating image first, so only one is attached to the window at a
        // time.
        stopDrag();

        windowParams = new WindowManager.LayoutParams();
        // TOP|LEFT gravity makes x and y the image's top-left offsets. Centring on the press gives
        // x=200 for a press at x=300 on an item 200 wide.
        windowParams.gravity = Gravity.TOP | Gravity.LEFT;
        // 得到preview左上角相对于item的坐标
        windowParams.x = x - itemWidth / 2;
        windowParams.y = y - itemHeight / 2;
        Log.d("wxl", "windowParams.y=" + windowParams.y);
        Log.d("wxl", "y=" + y);
        Log.d("wxl", "itemHeight/2=" + itemHeight / 2);
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;

        ImageView iv = new ImageView(getContext());
        iv.setImageBitmap(bm);
        windowManager = (WindowManager) getContext().getSystemService("window");
        windowManager.addView(iv, windowParams);
        dragImageView = iv;
    }

    private ImageView dragImageView;// 被拖拽的项，其实就一个ImageView


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Auto-scroll step in pixels, and also the vertical travel threshold; its sign is flipped
        // below to set the scroll direction.
        int SPEED = 30;
        int x = (int) ev.getX();
        int y = (int) ev.getY();

        // Drag events are handled only while a floating image exists. UP and CANCEL both remove
        // the image before resolving the drop.
        if (null != dragImageView && dragPosition != AdapterView.INVALID_POSITION) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_UP:
                    stopDrag();
                    onDrop(x, y);
                    break;
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    onDrag(x, y);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    stopDrag();
                    onDrop(x, y);
                    break;
            }
        }
        moveY = (int) ev.getY();
        Log.d("HHP", " MOVE_Y = " + (moveY - DOWN_Y) + "," + ev.getAction());
        // Example: DOWN_Y=100 and moveY=200 give -100, which is beyond 30, so SPEED becomes -30
        // and the outer view scrolls by -30. Moving to 40 instead scrolls by +30.
        if (Math.abs(DOWN_Y - moveY) > SPEED) {
            if(!isDraging) {//如果处于拖拽状态就不移动；
                // 滚动ScrollView
                if (DOWN_Y - moveY <= 0) {
                    SPEED = -SPEED;
                }
                mScroll.scrollBy(0, SPEED);// 当左右滑动时，y的偏移量也要+-速度值
            }
        }

        // The base GridView still receives every event, so normal clicks and long-press detection
        // keep working.
        return super.onTouchEvent(ev);
    }

    /**
     * 拖动显示的图像
     */
    private void onDrag(int x, int y) {
        if (null != dragImageView) {
            // The image is offset from the finger: with itemWidth 200, itemHeight 100 and a touch
            // at (50, 60), it sits at (116, 230).
            windowParams.alpha = 0.6f; // 透明度
            windowParams.x = (int) (itemWidth / 3 + x);
            windowParams.y = (int) (y + 1.7 * itemHeight);
            windowManager.updateViewLayout(dragImageView, windowParams); // 更新镜像的位置
            // Set here so auto-scroll in onTouchEvent stops while an item is being moved.
            isDraging = true;
            // This root-view listener only logs and returns false, leaving every event unconsumed.
            dragImageView.getRootView().setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Log.d("HHP", " MOVE_Y = " + (event.getY()-DOWN_Y) + "," + event.getAction());
                    if( event.getAction() != MotionEvent.ACTION_DOWN){
                        //当前是拖动状态的时候；
                    }
                    return false;
                }
            });
        }
    }

    /**
     * 拖拽放下时的操作
     */
    private void onDrop(int x, int y) {
        isDraging = false;
        // A drop off every cell keeps the previous dropPosition, which starts equal to
        // dragPosition.
        int tempPosition = pointToPosition(x, y);
        if (tempPosition != INVALID_POSITION) {
            dropPosition = tempPosition;
        }

        // Swaps only onto a different cell that is not one of the first three or the adapter's
        // last item; dragging 5 onto 2 does nothing. The cast requires the adapter to be a
        // DragAdapter.
        if (dropPosition != dragPosition && dropPosition != 0 && dropPosition != 1 && dropPosition != 2 && dropPosition != getAdapter().getCount() - 1) {
            Log.d("wxl", "dragPosition: " + dragPosition + " dropPosition: " + dropPosition);
            DragAdapter adapter = (DragAdapter) getAdapter();
            adapter.exchange(dragPosition, dropPosition);
        }
    }

    /**
     * 拖动结束后的状态回复
     */
    private void stopDrag() {
        if (null != dragImageView) {
            // Nulling the reference makes repeated calls harmless, since startDrag and both drop
            // paths call this.
            windowManager.removeView(dragImageView);
            dragImageView = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with the largest size that fits in a measure spec's size bits lets the grid take
        // the full height of all its rows. The grid then never scrolls itself, and the outer
        // scroll view handles scrolling.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
