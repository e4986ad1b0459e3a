/*
 * Composes and sends one of four kinds of post (a new discussion, a reply, a forward or a news
 * comment), picked by the integer type extra that init() reads from the launching intent. init()
 * binds the views and listeners and sets the title, hint and character limit for that type. A
 * TextWatcher sends counts to mRefresHander, which shows the remaining-count line for forwards and
 * a limit dialog for the other types. The send button runs performClickSend, which goes to
 * pubArticle, replyMainPost or refMainPost; a chosen photo is first uploaded by UploadImageTask.
 * httpCompleted routes each response by msg_id to mHandler, which on result code 1 stores the new
 * article or reply text in static fields for getArticle/getReplyContent and finishes.
 */
package com.cynono.android.guba4pad.activity;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.elveza.android.berlin.EastmoneyBridger;
import com.elveza.android.berlin.Stock;
import com.elveza.android.global.GoBack;
import com.elveza.android.global.GoBackable;
import com.elveza.android.global.TimeManager;
import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.RequestInterface;
import com.elveza.android.network.http.ResponseInterface;
import com.elveza.android.network.http.SpecialRequest;
import com.elveza.android.network.http.SpecialResponse;
import com.elveza.android.network.net.EmNetManager;
import com.cynono.android.berlin.MyApp;
import com.cynono.android.global.GlobalFunction;
import com.cynono.android.global.GubaApiConstants;
import com.cynono.android.guba.model.GubaArticle;
import com.cynono.android.guba.model.GubaPI;
import com.cynono.android.guba.model.Result;
import com.cynono.android.guba.model.UploadImgResult;
import com.cynono.android.guba4pad.fragment.FragImageDialog;
import com.cynono.android.gubaproj.R;
import com.cynono.android.gubaproj.guba.activity.GubaSearchStockBarActivity;
import com.cynono.android.gubaproj.guba.util.GubaInfoUtil;
import com.cynono.android.gubaproj.guba.util.PostByteImage;
import com.cynono.android.list.pic.AsynImageLoader;
import com.cynono.android.stocksync.manager.SyncStockUtil;
import com.cynono.android.ui.ScoreButtonPopManager;
import com.cynono.android.util.BitmapUtils;
import com.elveza.android.util.MD5;
import com.cynono.android.util.PostPamams;
import com.cynono.android.util.StrUtils;
import com.elveza.android.util.log.Logger;

import java.io.File;
import java.net.URLEncoder;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

public class FragGubaProjPostActivity extends BaseFragActivity implements GoBackable {

    /**
     * Values for Message.what sent by mTextWatcher; only HANDLER_WHAT_1 makes mRefresHander open
     * the over-limit dialog.
     */
    public static final int HANDLER_WHAT_0 = 0;;
    public static final int HANDLER_WHAT_1 = 1;;

    /**
     * Intent extra keys. The TYPE_POST_* value comes in under INTENT_TYPE_POST, and the other keys
     * carry the reply, forward and bar data that init() reads.
     */
    public static final String INTENT_TYPE_POST = "intent_type_post";
    public static final String INTENT_REPLY_NAME = "intent_reply_name";
    public static final String INTENT_REPLY_CONTENT = "intent_reply_content";
    
    public static final String INTENT_ARTI_TID = "intent_arti_tid";
    public static final String INTENT_ARTI_HID = "intent_arti_hid";
    public static final String INTENT_ARTI_YID = "intent_arti_yid";
    public static final String INTENT_REPLY_TITLE = "intent_reply_title";
    public static final String INTENT_REPLY_ADD_TEXT = "intent_reply_add_text";
    
    public static final String INTENT_GUBA_CODE = "intent_guba_code";
    public static final String INTENT_GUBA_NAME = "intent_guba_name";
    
    /**
     * Request codes checked in onActivityResult. 100 and 101 are also passed straight to it by
     * onGubaSelected and onAtSelected, so selections made in this screen take the same path as
     * results from other activities.
     */
    public static final int INTENT_REQUEST_CODE_GUBA_SEARCH = 100;
    public static final int INTENT_REQUEST_CODE_AT_FOLLOW_SEARCH = 101;
    public static final int INTENT_REQUEST_CODE_IMAGE_FROM_CAMERA = 102;
    public static final int INTENT_REQUEST_CODE_IMAGE_FROM_PHOTOS = 103;
    public static final int INTENT_REQUEST_CODE_DEL_IMAGE_PHOTO = 104;
    public static final int INTENT_REQUEST_CODE_IMAGE_FIX = 105;

    /**
     * msg_id values that httpCompleted matches. A new main post is sent with the literal id 5, and
     * MSG_ID_UPLOAD_IMAGE responses are only logged.
     */
    public static final int MSG_ID_UPLOAD_IMAGE = 1111;
    public static final int MSG_ID_REPLY_MAINPOST = 1112;
    public static final int MSG_ID_REFER_MAINPOST = 1113;

    /**
     * Post kinds stored in TYPE_POST; every per-type branch in this class compares against these
     * four values.
     */
    public static final int TYPE_POST_MAIN = 0;
    public static final int TYPE_POST_REPLY = 1;
    public static final int TYPE_POST_REFER = 2;
    public static final int TYPE_POST_NEWS_REPLY = 3;


    /**
     * Set once from the intent in init(). It then decides the title text, hint, MAX, which send
     * method runs, the success toast and what mHandler stores on success.
     */
    private int TYPE_POST = TYPE_POST_MAIN;
    
    /**
     * strReplyName is read from the intent but not used afterwards in this class; strReplyContent
     * is set by replyMainPost just before its request is queued.
     */
    public String strReplyName = "";
    public String strReplyContent = "";


    /**
     * Bar code and name for a new post, taken from the intent or from a search selection. A
     * trailing bar character is removed from the name before it is shown, and the code is passed
     * through SyncStockUtil.RemoveQuoto.
     */
    private String stockId = "";
    private String stockName = "";
    private String at_follow = "";
    /**
     * Server file name of the uploaded picture, written by UploadImageTask on success. pubArticle
     * sends it as "pic" only when it is non-empty, and getFakeArticle copies it.
     */
    public String IMAGE_FILE_NAME = "";
    
    /**
     * Character limits. init() sets MAX to 3000 for main posts, 2000 for replies and news comments
     * and 140 for forwards; a type outside these four keeps the default of 140.
     */
    public int MAX_140 = 140;
    public int MAX_2000 = 2000;
    public int MAX_3000 = 3000;
    
    public int MAX = MAX_140;
    
    /**
     * Target ids from the intent: TID and HID for replies, YID for forwards. REFER_TEXT and
     * REFER_TITLE prefill a forward.
     */
    public String TID = "";
    public String HID = "";
    // refer
    public String YID = "";
    public String REFER_TEXT = "";
    public String REFER_TITLE = "";

    /**
     * True from the moment a send or upload starts until httpCompleted sees a SpecialResponse.
     * While it is true, cancelActivity asks for confirmation instead of finishing.
     */
    private boolean isSending = false;

    private TextView tv_Back;
    private TextView tv_PostNew;
    private TextView tv_Title;

    private ImageView imgPostClose;
    private ImageView imgUpload;

    private View relPostPic;


    private EditText edtTitle;
    private EditText edtContent;

    /**
     * Caret position in the content box, refreshed on content clicks, touches and text changes;
     * onFaceSelected inserts at this offset.
     */
    private int currentIndex;
    // refer title
    public TextView tvReferTitle;

    private LinearLayout llGubaSelect;

    public EditText tvGubaName;
    private Button btnAtFollow;
    private Button btnInputFace;
    private Button btnInputCamera;
    private TextView tvInputWarning;
    /**
     * Body and title captured by performClickSend. The send methods, UploadImageTask, mHandler and
     * getFakeArticle read them later, so they must be filled before any send path runs.
     */
    private String contentStr;
    private String titleStr;

    Fragment frag_guba;
    /**
     * Single tag for the bar-search fragment; every changeFragment call here passes index 0 of
     * this array.
     */
    String[] fragTagGuba = new String[] { "guba" };

    /**
     * Width and height in pixels requested from the crop activity, so a picked image comes back as
     * a 300x300 square.
     */
    private int crop = 300;

    /**
     * Listeners saved by the public setters; the buttons themselves get clickListener from
     * setOuterView.
     */
    private View.OnClickListener btnAtClickListener;
    private View.OnClickListener tvGubaInputListener;
    private View.OnClickListener cameraClickListener;
    /**
     * Cropped image waiting to be uploaded. It is static, so it outlives the instance until
     * onDestroy or removePhoto recycles it and sets it to null; init() resets it to null at start.
     */
    public static Bitmap photo;
    /**
     * Camera output file, built when the activity is constructed, with a name like
     * IMG_yyyyMMdd_HHmmss.jpg under external storage. The camera writes here and the crop step
     * reads it back.
     */
    private File tempFile = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());


    /**
     * One-shot results for the caller: set by mHandler after a successful send and cleared by the
     * getter that reads them.
     */
    private static GubaArticle mArticle = null;
    private static String mReplyContent = null;

    /**
     * Returns the stored article and clears the slot, so a second call returns null until another
     * main post succeeds.
     */
    public static GubaArticle getArticle() {
        GubaArticle re = mArticle;
        mArticle = null;
        return re;
    }

    /**
     * Same read-and-clear handoff for the text of the last successful reply or news comment.
     */
    public static String getReplyContent() {
        String str = mReplyContent;
        mReplyContent = null;
        return str;
    }

    /**
     * Temporary picture path built in onCreate from the thread CPU time in milliseconds.
     */
    private File sdcardTempFile;

    /**
     * Clears the static handoff slots first so that a caller cannot read a result left by an
     * earlier instance. setContentView must run before init(), because init() looks up every view
     * by id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.d("GubaProjPost onCreate!!!");
        super.onCreate(savedInstanceState);

        mArticle = null;
        mReplyContent = null;

        setContentView(R.layout.activity_gubaproj_post);
        // Keeps the soft keyboard shown and resizes the layout around it, so the bottom input
        // buttons stay above the keyboard.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        sdcardTempFile = new File("/mnt/sdcard/", "tmp_pic_" + SystemClock.currentThreadTimeMillis() + ".jpg");

        View activityRootView = findViewById(R.id.root);
        ViewTreeObserver vto = activityRootView.getViewTreeObserver();
        // On every layout pass (for example when the keyboard opens and the window resizes), the
        // open popup is moved back to its anchor on the @ button.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (sc != null) {
                    sc.update(btnAtFollow);
                }
            }
        });
        init();

        LayoutInflater mInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Popup content layouts: index 0 is the @ list and index 1 is the face panel. The indices
        // match popUpWidth and popUpHeight and the index passed to changePopup.
        layoutIndex = new View[2];
        layoutIndex[0] = mInflater.inflate(R.layout.frag_post_pop, null);
        layoutIndex[1] = mInflater.inflate(R.layout.frag_post_face, null);

        cr = this.getContentResolver();
    }

    /**
     * Frees the static bitmap and closes any popup so that neither holds on to this instance after
     * it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.d("GubaProjPost onDestroy!!!");

        if (photo != null) {
            photo.recycle();
            photo = null;
        }

        closePopWindow();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The @ button is re-enabled on each resume only if the user is logged in, since login
        // state may have changed while paused.
        btnAtFollow.setEnabled(MyApp.getMyApp().isLogin());
        Logger.d("GubaProjPost onResume!!!");
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.d("GubaProjPost onPause!!!");
    }

    /**
     * Reads the post type, binds the views and applies per-type settings. The order matters:
     * TYPE_POST must be set before initTileBar() and the per-type branches below.
     */
    private void init() {
        isSending = false;
        photo = null;
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra falls back to TYPE_POST_MAIN.
            TYPE_POST = intent.getIntExtra(INTENT_TYPE_POST, TYPE_POST_MAIN);
            strReplyName = intent.getStringExtra(INTENT_REPLY_NAME);
        }

        llGubaSelect = (LinearLayout) findViewById(R.id.llGubaSelcet);
        tvGubaName = (EditText) findViewById(R.id.edt_guba_name);
        btnAtFollow = (Button) findViewById(R.id.btn_input_at);
        btnInputFace = (Button) findViewById(R.id.btn_input_face);
        btnInputCamera = (Button) findViewById(R.id.btn_input_camera);
        tvInputWarning = (TextView) findViewById(R.id.tvInputWarning);

        tv_Back = (TextView) findViewById(R.id.tvBack);
        tv_PostNew = (TextView) findViewById(R.id.tvPostNew);
        tv_Title = (TextView) findViewById(R.id.tvTitle);
        initTileBar();

        // Passes the just-found views back through setOuterView, which assigns them again and
        // attaches clickListener to all four.
        setOuterView(tvGubaName, btnAtFollow, btnInputFace, btnInputCamera, tvInputWarning);
        setOnBtnAtClickListener(onBtnAtClickListener);
        setOnCameraClickListener(onCameraClickListener);
        frag_guba = new GubaSearchStockBarActivity();
        // Focus on the bar-name field closes any popup and shows the search fragment on focus gain
        // or hides it on focus loss.
        tvGubaName.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.e("aaa", "bbb");
                if (sc != null) {
                    sc.OnMove();
                }
                changeFragment(0, fragTagGuba, hasFocus);
            }

        });

        edtTitle = (EditText) findViewById(R.id.edt_guba_post_title);
        edtContent = (EditText) findViewById(R.id.edt_guba_post_content);

        tvReferTitle = (TextView) findViewById(R.id.tvGubaReferTitle);

        // While the title has focus the face, camera and @ buttons are disabled, since enable is
        // passed as !hasFocus, which is false here.
        edtTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setLayoutBtnEnable(!hasFocus, MyApp.getMyApp().isLogin());
                }
            }

        });

        // Focus on the body re-enables face and camera; @ also needs the user to be logged in.
        edtContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.e("onclick", "focus  " + hasFocus);
                if (hasFocus) {
                    setLayoutBtnEnable(hasFocus, MyApp.getMyApp().isLogin());
                }
            }

        });

        // Focusing the body first fires its focus listener, so the input buttons start out
        // enabled.
        edtContent.requestFocus();

        // The watcher is added before the forward prefill below, so setText(REFER_TEXT) already
        // produces a count message.
        edtContent.addTextChangedListener(mTextWatcher);

        relPostPic = (View) findViewById(R.id.rel_post_pic);
        imgPostClose = (ImageView) findViewById(R.id.img_post_close);
        imgPostClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                removePhoto();
            }
        });

        imgUpload = (ImageView) findViewById(R.id.img_post_pic);
        imgUpload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (photo != null) {
                    showDialog(photo);
                }
            }
        });
        // Both edit boxes share onTouchListener, which closes popups and the search fragment
        // before the touch reaches the box.
        edtTitle.setOnTouchListener(onTouchListener);
        edtContent.setOnTouchListener(onTouchListener);
        edtContent.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Log.e("onclick", "edtContent click");
                currentIndex = edtContent.getSelectionStart();
            }
        });

        // For a new post the title box stays hidden because performClickSend fills it itself. When
        // the intent supplies both a name and a code, the bar is fixed: for example a name "X"
        // followed by the bar character is shown as "X", and the field is locked.
        if (TYPE_POST == TYPE_POST_MAIN) {
            edtTitle.setVisibility(View.GONE);
            if (intent != null) {
                stockId = intent.getStringExtra(INTENT_GUBA_CODE) != null ? intent.getStringExtra(INTENT_GUBA_CODE) : "";
                stockName = intent.getStringExtra(INTENT_GUBA_NAME) != null ? intent.getStringExtra(INTENT_GUBA_NAME) : "";
                if (StrUtils.isNotEmpty(stockName) && StrUtils.isNotBlank(stockId)) {
                    if (stockName.endsWith("吧")) {
                        stockName = stockName.substring(0, stockName.length() - 1);
                    }
                    this.getTvGubaName().setText(stockName);
                    this.getTvGubaName().setClickable(false);
                    this.getTvGubaName().setEnabled(false);
                    stockId = SyncStockUtil.RemoveQuoto(stockId);
                }
            }
        } else {
            // Replies, forwards and comments go to an existing target, so picture and bar
            // selection are hidden and the target ids come from the intent.
            edtTitle.setVisibility(View.GONE);
            this.setHideCamera();
            this.setHideGubaSelect();

            if (intent != null) {
                TID = intent.getStringExtra(INTENT_ARTI_TID);
                HID = intent.getStringExtra(INTENT_ARTI_HID);
                YID = intent.getStringExtra(INTENT_ARTI_YID);

                REFER_TITLE = intent.getStringExtra(INTENT_REPLY_TITLE);
                REFER_TEXT = intent.getStringExtra(INTENT_REPLY_ADD_TEXT);
            }
        }
        // Per-type hint and limit. These must match the checks in mTextWatcher and the length test
        // in each send method.
        if (TYPE_POST == TYPE_POST_MAIN) {
            edtContent.setHint("请输入正文");
            MAX = MAX_3000;
        } else if (TYPE_POST == TYPE_POST_REPLY) {
            edtContent.setHint("请输入回复内容");
            MAX = MAX_2000;
        } else if (TYPE_POST == TYPE_POST_REFER) {
            edtContent.setHint("请输入转发理由");

            tvReferTitle.setVisibility(View.VISIBLE);

            if (StrUtils.isNotEmpty(REFER_TITLE)) {
                tvReferTitle.setText(REFER_TITLE);
            }
            if (StrUtils.isNotEmpty(REFER_TEXT)) {
                // The forward text is cut to exactly 140 characters: a 200-character text keeps
                // its first 140. setSelection(0) puts the caret before the quoted text.
                if (REFER_TEXT.length() > 140) {
                    REFER_TEXT = REFER_TEXT.substring(0, 140);
                }
                edtContent.setText(REFER_TEXT);
                edtContent.setSelection(0);
            }

            // Hides the title line when neither the intent nor an earlier value gave it any text.
            if (StrUtils.isEmpty(tvReferTitle.getText().toString())) {
                tvReferTitle.setVisibility(View.GONE);
            }
            MAX = MAX_140;
        } else if (TYPE_POST == TYPE_POST_NEWS_REPLY) {
            edtContent.setHint("请输入评论内容");
            MAX = MAX_2000;
        }
    }

    /**
     * Shows the picture preview in a FragImageDialog only when GubaPMainTabsActivity.fm is
     * non-null; otherwise a tap on the thumbnail does nothing.
     */
    private void showDialog(Bitmap bitmap) {
        if (GubaPMainTabsActivity.fm != null) {
            FragImageDialog
                    .newInstance(bitmap).show(this.getSupportFragmentManager(), "");
        }
    }

    /**
     * Hides the tagged fragment when isShow is false. When isShow is true it adds a new instance
     * into R.id.frag_guba the first time and shows the existing one after that. A transaction is
     * committed on every call, even when the hide finds nothing.
     */
    private void changeFragment(int i, String[] tagStr, boolean isShow) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (!isShow) {
            Fragment lastFragment = fm.findFragmentByTag(tagStr[i]);
            Logger.i("fragment", "---lastFragment" + lastFragment);
            if (lastFragment != null) {
                ft.hide(lastFragment);
            }
        } else {
            Fragment fragment = fm.findFragmentByTag(tagStr[i]);
            Logger.i("fragment", "---" + fragment);
            if (fragment == null) {
                ft.add(R.id.frag_guba, getFragment(tagStr[i]), tagStr[i]);
            } else {
                ft.show(fragment);
            }
        }
        ft.commit();
    }

    /**
     * The tag is ignored; every call builds a new search fragment.
     */
    private Fragment getFragment(String tag) {
        return new GubaSearchStockBarActivity();
    }

    /**
     * Shown when leaving while a send is in progress: the positive button finishes anyway, the
     * negative one only closes the dialog.
     */
    private void showDialogExitComfirm() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("该帖没有发送成功，是否关闭?").setCancelable(true).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private AlertDialog maxErrorDialog;

    /**
     * afterTextChanged fires on every keystroke past the limit, so the isShowing check keeps a
     * stack of identical dialogs from building up.
     */
    private void showDialogMaxError() {
        if (maxErrorDialog != null && maxErrorDialog.isShowing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("您的回复字数超过上限" + MAX + "字！").setCancelable(true).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        maxErrorDialog = alert;
        alert.show();
    }

    ScoreButtonPopManager sc;

    View[] layoutIndex;

    ContentResolver cr;

    private AlertDialog warningDialog;

    /**
     * Generic message box with the same guard: no second dialog while one is already on screen.
     */
    public void popupDialog(String warningStr) {
        if (warningDialog == null || !warningDialog.isShowing()) {
            warningDialog = new AlertDialog.Builder(FragGubaProjPostActivity.this).setMessage(warningStr).setPositiveButton("确定", new AlertDialog.OnClickListener() {
                @Override
                public void onClick(DialogInterface dlg, int sumthin) {
                }
            }).show();
        }
    }

    /**
     * Keeps at most one popup manager. If the requested layout differs from the current one, the
     * old popup is closed and replaced; the same layout reuses its manager. OnBaseButtonClick then
     * anchors the popup to v.
     */
    private void changePopup(View v, int index) {
        if (sc == null) {
            sc = new ScoreButtonPopManager(layoutIndex[index], FragGubaProjPostActivity.this, popUpWidth[index], popUpHeight[index]);
        } else if (sc.mRefreshView != layoutIndex[index]) {
            sc.OnMove();
            sc = new ScoreButtonPopManager(layoutIndex[index], FragGubaProjPostActivity.this, popUpWidth[index], popUpHeight[index]);
        }
        sc.OnBaseButtonClick(v);
    }


    /**
     * Counts the characters left against MAX. For example, with MAX 140 and 150 characters num is
     * -10, so the text reports 10 over. A new Message has what 0, so only main posts and replies
     * that go over the limit get what 1; forwards always send 0 and never open the dialog.
     */
    TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            currentIndex = edtContent.getSelectionStart();

            Message msg = new Message();
            int num = MAX - s.toString().length();
            if (num >= 0) {
                msg.obj = "还能输入 " + num + " 个字";
            } else {
                msg.obj = "输入已超过 " + Math.abs(num) + " 个字";
            }
            if (TYPE_POST == TYPE_POST_MAIN) {
                if (num < 0) {
                    msg.what = HANDLER_WHAT_1;
                }
            } else if (TYPE_POST == TYPE_POST_REPLY || TYPE_POST == TYPE_POST_NEWS_REPLY) {
                if (num < 0) {
                    msg.what = HANDLER_WHAT_1;
                }
            } else if (TYPE_POST == TYPE_POST_REFER) {
                msg.what = HANDLER_WHAT_0;
            }

            mRefresHander.sendMessage(msg);
        }
    };

    /**
     * Runs on the main thread. The count text appears only for forwards, and what 1 opens the
     * over-limit dialog.
     */
    Handler mRefresHander = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            String str = (String) msg.obj;
            if (StrUtils.isNotEmpty(str)) {
                if (TYPE_POST == TYPE_POST_REFER) {
                    showInputWarning(str);
                }
            }

            if (msg.what == HANDLER_WHAT_1) {
                showDialogMaxError();
            }
        };
    };

    /**
     * Popup sizes indexed like layoutIndex: {300x400} for @ and {300x226} for faces.
     */
    private int[] popUpWidth = new int[] { 300, 300 };
    private int[] popUpHeight = new int[] { 400, 226 };

    /**
     * Both listener objects are passed to the setters in init(); opening the image chooser and the
     * @ popup is the work they do when called.
     */
    private View.OnClickListener onCameraClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            doGetImageDialog();
        }
    };
    private View.OnClickListener onBtnAtClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            changePopup(btnAtFollow, 0);
            Log.e("aaa", "aaa");
        }
    };
    private View.OnClickListener onTvGubaInputListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
        }
    };
    /**
     * Closes popups and the search fragment on any touch in an edit box. For the body it also
     * fires its click listener and records the caret. Returning false lets the EditText handle the
     * touch as usual.
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            closePopWindow();
            closeGubaWindow();
            Log.e("onclick", "edt_guba_post_content2");
            if (v.getId() == R.id.edt_guba_post_content) {
                Log.e("onclick", "edt_guba_post_content");
                edtContent.performClick();
                currentIndex = edtContent.getSelectionStart();
            }
            return false;
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.e("aaa", "aaaa");
    }

    /**
     * OnMove is the call used throughout this class to dismiss the current popup; nothing happens
     * if none was ever created.
     */
    private void closePopWindow() {
        if (sc != null) {
            sc.OnMove();
        }
    }

    private void closeGubaWindow() {
        changeFragment(0, fragTagGuba, false);
    }

    /**
     * Constant label, independent of the actual login state.
     */
    private String getUserName() {
        return "未登录";
    }

    /**
     * Shared click handler, chosen by view id. Face opens popup 1 and hides the search fragment;
     * camera closes everything and opens the image chooser; the bar field follows its own focus; @
     * opens popup 0 only for a logged-in user and otherwise just closes popups.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            int key = v.getId();
            if (key == R.id.btn_input_face) {
                changePopup(btnInputFace, 1);

                changeFragment(0, fragTagGuba, false);
                btnAtFollow.setEnabled(MyApp.getMyApp().isLogin());
            } else if (key == R.id.btn_input_camera) {
                closePopWindow();
                changeFragment(0, fragTagGuba, false);
                doGetImageDialog();
            } else if (key == R.id.edt_guba_name) {
                changeFragment(0, fragTagGuba, tvGubaName.isFocused());
                closePopWindow();
            } else if (key == R.id.btn_input_at) {
                if (MyApp.getMyApp().isLogin()) {
                    changePopup(btnAtFollow, 0);
                    changeFragment(0, fragTagGuba, false);
                } else {
                    closePopWindow();
                }
            }
        }
    };



    /**
     * Sets the cancel action, a title matching TYPE_POST and the send action. It relies on
     * TYPE_POST already being read from the intent.
     */
    private void initTileBar() {
        tv_Back.setText("取消");
        tv_Back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cancelActivity();
            }
        });

        if (TYPE_POST == TYPE_POST_MAIN) {
            tv_Title.setText("发起讨论");
        } else if (TYPE_POST == TYPE_POST_REPLY) {
            tv_Title.setText("回复");
        } else if (TYPE_POST == TYPE_POST_REFER) {
            tv_Title.setText("转发");
        } else if (TYPE_POST == TYPE_POST_NEWS_REPLY) {
            tv_Title.setText("评论");
        }

        tv_PostNew.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                performClickSend();
            }
        });

    }

    /**
     * While isSending is true, a confirmation dialog is shown instead of closing at once.
     */
    protected void cancelActivity() {
        if (isSending) {
            showDialogExitComfirm();
        } else {
            finish();
        }
    }

    /**
     * Re-encodes the body through the default charset into a UTF-8 String, then copies at most its
     * first 39 characters into the hidden title: a 50-character body gives a 39-character title, a
     * 10-character body the whole text. An empty body is refused for every type except forwards,
     * which may be sent with no added text.
     */
    public void performClickSend() {
            try {
                contentStr = new String(edtContent.getText().toString().getBytes(), "utf-8");
                String strTemp = edtContent.getText().toString();
                if (StrUtils.isNotEmpty(strTemp)) {
                    int i1 = strTemp.length() <= 39 ? strTemp.length() : 39;
                    edtTitle.setText(strTemp.subSequence(0, i1));
                }
                titleStr = new String(edtTitle.getText().toString().getBytes(), "utf-8");

            } catch (Exception e1) {
                e1.printStackTrace();
            }
            if (StrUtils.isEmpty(contentStr) && TYPE_POST != TYPE_POST_REFER) {
                popupDialog("请输入正文");
                return;
            } else {
                {
                    // Dispatch by type: new posts may need an upload first, replies and news
                    // comments share one endpoint, and forwards use the refer endpoint.
                    if (TYPE_POST == TYPE_POST_MAIN) {
                        pubArticle();
                    } else {
                        if (TYPE_POST == TYPE_POST_REPLY || TYPE_POST == TYPE_POST_NEWS_REPLY) {
                            replyMainPost(TID, HID, contentStr);
                        } else if (TYPE_POST == TYPE_POST_REFER) {
                            refMainPost(YID, contentStr);
                        }
                    }
                }
            }
    }

    /**
     * Checks connectivity and marks sending. With a photo, the upload runs first and its
     * onPostExecute calls the three-argument pubArticle. Without one, the post is sent at once.
     */
    private void pubArticle() {
        if (GlobalFunction.isConnectOnce(this, true)) {
            isSending = true;
        	if(photo != null){
        		doImageUpdate();
        	}else{
        		pubArticle(stockId.trim(), titleStr.trim(), contentStr.trim());
        	}
            
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Refuses text longer than MAX, then POSTs the post form. Title, text and pi are URL-encoded;
     * key is the third-party pass key or the MD5 of the stored password. msg_id 5 sends the
     * response to mHandler through httpCompleted.
     */
    public void pubArticle(String stockId, String titleStr, String contentStr) {
        if (edtContent.getText().length() > MAX) {
            Toast.makeText(this, "字数超过限制", Toast.LENGTH_SHORT).show();
        } else {
            if (GlobalFunction.isConnectOnce(this, true)) {
                isSending = true;
                String url = GubaApiConstants.GubaAPI_Publish_Article + "?apiver=" + MyApp.getVersionName(this) + "&apiname=" + MyApp.getAppName(this);
                SpecialRequest request = new SpecialRequest(url, true, true);
                Hashtable<String, String> params = new Hashtable<String, String>();
                params.put("code", stockId);
                params.put("title", URLEncoder.encode(titleStr));
                params.put("yzm", "");
                params.put("uid", MyApp.mUid);
                params.put("text", URLEncoder.encode(contentStr));
                if (MyApp.isThirdParyLogin()) {
                    params.put("key", MyApp.getMyApp().mPassKey);
                } else {
                    params.put("key", MD5.getInstance().toMD5(MyApp.mUser.getUserPswd()));
                }
                params.put("pi", URLEncoder.encode(MyApp.mUser.getPI()));
                if (StrUtils.isNotEmpty(IMAGE_FILE_NAME)) {
                    params.put("pic", IMAGE_FILE_NAME);
                }
                request.postParams = PostPamams.getParams(params);
                request.msg_id = 5;
                EmNetManager.getInstance().addRequest(request, true, this);
            }
        }
    }

    /**
     * Sends a reply or news comment. A news comment uses "news_id" with "icom" put in front of
     * tid, a plain reply uses "tid", and hid is sent only when non-empty. The text is kept in
     * strReplyContent before the request is queued.
     */
    public void replyMainPost(String tid, String hid, String contentStr) {
        if (edtContent.getText().length() > MAX) {
            Toast.makeText(this, "字数超过限制", Toast.LENGTH_SHORT).show();
        } else {
            if (GlobalFunction.isConnectOnce(this, true)) {
                isSending = true;
                String url = GubaApiConstants.GubaAPI_Reply_MainPost + "?apiver=" + MyApp.getVersionName(this) + "&apiname=" + MyApp.getAppName(this);
                SpecialRequest request = new SpecialRequest(url, true, true);
                Hashtable<String, String> params = new Hashtable<String, String>();
                if (TYPE_POST == TYPE_POST_NEWS_REPLY) {
                    params.put("news_id", URLEncoder.encode("icom" + tid));
                } else {
                    params.put("tid", URLEncoder.encode(tid));
                }

                if (StrUtils.isNotEmpty(hid)) {
                    params.put("hid", URLEncoder.encode(hid));
                }

                params.put("uid", URLEncoder.encode(MyApp.mUid));
                params.put("text", URLEncoder.encode(contentStr));
                params.put("yzm", "");
                params.put("pi", URLEncoder.encode(MyApp.mUser.getPI()));
                if (MyApp.isThirdParyLogin()) {
                    params.put("key", MyApp.getMyApp().mPassKey);
                } else {
                    params.put("key", MD5.getInstance().toMD5(MyApp.mUser.getUserPswd()));
                }

                request.postParams = PostPamams.getParams(params);
                request.msg_id = MSG_ID_REPLY_MAINPOST;
                strReplyContent = contentStr;
                EmNetManager.getInstance().addRequest(request, true, this);
            }
        }

    }

    /**
     * Sends a forward with the target id from the YID field, the forward title and the added text,
     * using the same pi/key fields as the other sends; its response comes back under
     * MSG_ID_REFER_MAINPOST.
     */
    public void refMainPost(String yid, String contentStr) {
        if (edtContent.getText().length() > MAX) {
            Toast.makeText(this, "字数超过限制", Toast.LENGTH_SHORT).show();
        } else {
            if (GlobalFunction.isConnectOnce(this, true)) {
                String url = GubaApiConstants.GubaAPI_Refer_MainPost + "?apiver=" + MyApp.getVersionName(this) + "&apiname=" + MyApp.getAppName(this);
                isSending = true;
                SpecialRequest request = new SpecialRequest(url, true, true);
                Hashtable<String, String> params = new Hashtable<String, String>();

                params.put("yid", URLEncoder.encode(YID));
                params.put("uid", URLEncoder.encode(MyApp.mUid));
                params.put("title", URLEncoder.encode(REFER_TITLE));
                params.put("text", URLEncoder.encode(contentStr));
                params.put("yzm", "");
                params.put("pi", URLEncoder.encode(MyApp.mUser.getPI()));
                if (MyApp.isThirdParyLogin()) {
                    params.put("key", MyApp.getMyApp().mPassKey);
                } else {
                    params.put("key", MD5.getInstance().toMD5(MyApp.mUser.getUserPswd()));
                }

                request.postParams = PostPamams.getParams(params);
                request.msg_id = MSG_ID_REFER_MAINPOST;
                EmNetManager.getInstance().addRequest(request, true, this);
            }

        }
    }

    /**
     * Records this class name under "back2" on the GoBack stack so that navigation can return to
     * this screen.
     */
    @Override
    public void setGoBack() {
        Bundle gobackBundle = new Bundle();
        gobackBundle.putString("back2", this.getClass().getName());
        GoBack.push(gobackBundle);
    }

    /**
     * A first press of back goes through cancelActivity; because isBottomShowing returns false,
     * that branch is always taken. The event is consumed (true); other keys go to the superclass
     * unless the activity is already finishing.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        if (!isFinishing()) {
            if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
                if (isBottomShowing()) {

                } else {
                    cancelActivity();
                }
            } else {
                ret = super.onKeyDown(keyCode, event);
            }
        }
        return ret;

    }

    /**
     * Toast text for a successful send of the current type; an unknown type gets an empty string,
     * and mHandler then shows no toast.
     */
    private String getSuccessString() {
        if (TYPE_POST == TYPE_POST_MAIN) {
            return "发帖成功";
        } else if (TYPE_POST == TYPE_POST_REFER) {
            return "转发成功";
        } else if (TYPE_POST == TYPE_POST_REPLY) {
            return "回复成功";
        } else if (TYPE_POST == TYPE_POST_NEWS_REPLY) {
            return "评论成功";
        }
        return "";
    }

    /**
     * Created on the main thread, so parsing and the UI updates below run there. A null parse
     * result leaves the screen unchanged. Code 1 fills the matching static handoff slot, shows the
     * toast and finishes; any other code shows the server message.
     */
    Handler mHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            Result result = Result.parse((String) msg.obj);
            if (result != null) {
                if (result.getCode() == 1) {
                    Intent i = new Intent();
                    i.putExtra(INTENT_REPLY_CONTENT, strReplyContent);
                    if (TYPE_POST == TYPE_POST_MAIN) {
                        GubaArticle article = getFakeArticle(result.getMainPostId());
                        i.putExtra("ARTICLE", article);
                        mArticle = article;
                    } else if (TYPE_POST == TYPE_POST_REPLY || TYPE_POST == TYPE_POST_NEWS_REPLY) {
                        mReplyContent = contentStr.trim();
                    }

                    String success = getSuccessString();
                    if (StrUtils.isNotEmpty(success)) {
                        Toast.makeText(FragGubaProjPostActivity.this, success, Toast.LENGTH_SHORT).show();
                    }
                    Log.e("aaaa", "finish");
                    finish();
                } else {
                    showErrorMessage(result.getMessage());
                }
            }
        };
    };

    /**
     * Builds an article object locally from the submitted fields and the main-post id returned by
     * the server. The shown author is the nickname when logged in and set, otherwise the local IP.
     * Post time and HT both use TimeManager's current time, the click count starts at 1 and the
     * comment count at 0.
     */
    protected GubaArticle getFakeArticle(int mainpostid) {
        GubaArticle article = new GubaArticle();
        String ip = GubaInfoUtil.getLocalIpAddress();

        article.setmArticleId(mainpostid);
        article.setmArticleCode(stockId);
        article.setmArticleStockName(stockName);
        article.setmArticleFrom(0);
        article.setmArticleIP(ip);
        article.setmArticlePic(IMAGE_FILE_NAME);
        article.setmArticleUserId(MyApp.mUid);
        article.setmArticleUserNickName(MyApp.mUser.getNickName());
        article.setmArticleTitle(titleStr.trim());
        article.setmArticleTE(contentStr.trim());

        if (MyApp.getMyApp().isLogin()) {
            article.setmArticleShowAuthor(StrUtils.isEmpty(MyApp.mUser.getNickName()) ? ip : MyApp.mUser.getNickName());
            article.setmArticleIP(ip);
        } else {
            article.setmArticleShowAuthor(ip);
            article.setmArticleIP(ip);
        }
        article.setmArticleShowHead(GubaInfoUtil.getImgHeadUrl(MyApp.mUid));
        Timestamp timestamp = new Timestamp(TimeManager.getTime().toMillis(true));
        article.setmArticleTIME(timestamp.toString());
        article.setmArticleHT(timestamp.toString());
        String from = GubaInfoUtil.getFromHtml(stockName + "吧");
        article.setmArticleShowFrom(from);
        article.setmArticleClickCount(1);
        article.setmArticleCommCount(0);
        return article;
    }

    /**
     * Asks whether to send again. The positive button only closes the dialog; the negative button
     * runs performClickSend again with the current box contents.
     */
    protected void showErrorDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("温馨提示");
            builder.setMessage("未发帖成功，是否重新发送？").setCancelable(true).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            }).setNegativeButton("重试", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    performClickSend();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }
    /**
     * Shows the server's error text in a plain dialog; any exception while building it is only
     * logged.
     */
    protected void showErrorMessage(String error) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("温馨提示");
            builder.setMessage(error).setCancelable(true).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    /**
     * Handles every result this screen asks for. Bar and @ results update the name or append text.
     * A picked photo or camera shot is sent on to cropping, and the crop result supplies the
     * bitmap in the "data" extra. The picture chain starts with a new if, so codes 100 and 101 are
     * tested again there but match nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // select guba search
        if (requestCode == INTENT_REQUEST_CODE_GUBA_SEARCH) {
            if (resultCode == RESULT_OK && data != null) {
                stockId = data.getStringExtra("STOCK_CODE");
                stockName = data.getStringExtra("STOCK_NAME");
                if (StrUtils.isNotEmpty(stockName)) {
                    if (stockName.endsWith("吧")) {
                        stockName = stockName.substring(0, stockName.length() - 1);
                    }
                    this.getTvGubaName().setText(stockName);
                    stockId = SyncStockUtil.RemoveQuoto(stockId);
                }
            }
        }
        // select at follow
        else if (requestCode == INTENT_REQUEST_CODE_AT_FOLLOW_SEARCH) {
            if (resultCode == RESULT_OK && data != null) {
                at_follow = data.getStringExtra("AT_FOLLOW");
                if (StrUtils.isNotEmpty(at_follow)) {
                    edtContent.append(at_follow);
                }
            }
        }
        // Gallery results are not checked against RESULT_OK; a cancelled pick is skipped only
        // through the null data or Uri check.
        if (requestCode == INTENT_REQUEST_CODE_IMAGE_FROM_PHOTOS) {
            if (data != null) {
                if (data.getData() != null) {
                    startPhotoZoom(data.getData());
                }
            }
        }

        else if (requestCode == INTENT_REQUEST_CODE_IMAGE_FROM_CAMERA) {
            if (resultCode == RESULT_OK) {
                // The camera wrote to tempFile through EXTRA_OUTPUT, so the returned intent is not
                // needed; the crop reads the file Uri directly.
                startPhotoZoom(Uri.fromFile(tempFile));
            }
        }
        
        else if (requestCode == INTENT_REQUEST_CODE_IMAGE_FIX) {
            if (data != null) {
                Bundle extras = data.getExtras();
                try {
                    // A missing extras bundle or a bad extra is swallowed here, and photo is then
                    // left unchanged.
                    photo = extras.getParcelable("data");
                } catch (Exception e) {
                }
                if (photo != null) {
                    imgUpload.setImageBitmap(photo);
                    relPostPic.setVisibility(View.VISIBLE);
                    
                }
            }
        } else if (requestCode == INTENT_REQUEST_CODE_DEL_IMAGE_PHOTO) {
            if (resultCode == RESULT_OK) {
                removePhoto();
            }
        }

    }

    /**
     * Recycles and drops the bitmap, clears the thumbnail and hides the picture row, so that
     * pubArticle() later sends without an upload.
     */
    private void removePhoto() {
        if (photo != null) {
            photo.recycle();
            photo = null;
        }
        imgUpload.setBackgroundDrawable(null);
        imgUpload.setImageBitmap(null);
        relPostPic.setVisibility(View.GONE);
        
    }
    /**
     * Asks for the user info URL with msg_id 3001; httpCompleted then stores the returned PI in
     * MyApp.mUser for later send forms. It runs only for a logged-in user with a non-empty user
     * name.
     */
    private void sendforgetPI() {
        if (!StrUtils.isEmpty(MyApp.mUser.getUserName()) && MyApp.getMyApp().isLogin()) {
            try {
                String url = EastmoneyBridger.getApi().getUserInfoUrl();
                Logger.d("PI::=" + url);
                SpecialRequest request = new SpecialRequest(url, true, true);
                request.msg_id = 3001;
    
                EmNetManager.getInstance().addRequest(request, true, FragGubaProjPostActivity.this);
            } catch (Exception e) {
                Logger.d("股吧获取发帖的PI值请求错误！");
            }
        }
    }

    /**
     * Two-item chooser: index 0 opens the camera, but only when external storage is mounted, since
     * the shot is written to tempFile there; index 1 opens the gallery.
     */
    private void doGetImageDialog() {
        Context dialogContext = new ContextThemeWrapper(this, android.R.style.Theme_Light);
        String[] choices = new String[2];
        choices[0] = "相机拍摄";
        choices[1] = "本地图片";
        ListAdapter adapter = new ArrayAdapter<String>(dialogContext, android.R.layout.simple_list_item_1, choices);
        AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext);
        builder.setTitle("上传图片");
        builder.setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                switch (which) {
                case 0:
                    // 判断存储卡是否可用，存储照片文件
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

                        getFromCamera();
                    } else {
                        Toast.makeText(FragGubaProjPostActivity.this, "没有发现存储卡,打开相机失败。", 1000).show();
                    }
                    break;

                case 1:

                    getFromPhotos();
                    break;
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Builds a timestamped file name; the quotes make IMG a literal prefix, giving names like
     * IMG_yyyyMMdd_HHmmss.jpg.
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    private void getFromCamera() {
        Log.e("HPG", tempFile.toString());
        Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        startActivityForResult(cameraintent, INTENT_REQUEST_CODE_IMAGE_FROM_CAMERA);
    }

    private void getFromPhotos() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, INTENT_REQUEST_CODE_IMAGE_FROM_PHOTOS);

    }

    /**
     * Starts the platform crop activity with a 1:1 aspect ratio and a crop-by-crop output.
     * return-data true makes it return the bitmap in the extras, which onActivityResult reads
     * under "data".
     */
    private void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", crop);
        intent.putExtra("outputY", crop);
        intent.putExtra("return-data", true);
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, INTENT_REQUEST_CODE_IMAGE_FIX);

    }

    /**
     * Uploads photo off the main thread and posts only when the upload succeeds, so
     * IMAGE_FILE_NAME is set before pubArticle builds its form.
     */
    class UploadImageTask extends AsyncTask<String, String, Integer> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            isSending = true;
        }

        @Override
        protected Integer doInBackground(String... params) {
            String url = GubaApiConstants.GubaAPI_Upload_PIC;
            Hashtable<String, String> ps = new Hashtable<String, String>();

            try {
                String content = PostByteImage.post(url, ps, AsynImageLoader.Bitmap2Bytes(photo));
                result = UploadImgResult.parse(content);
                if (result != null) {
                    if (result.getResult() == 1) {
                        IMAGE_FILE_NAME = result.getFilename();
                        return 1;
                    }
                }
            } catch (Exception e) {
                return 0;
            }
            return 0;
        }

        @Override
        protected void onPostExecute(Integer rc) {
            super.onPostExecute(rc);
            if (rc == 1) {//上传成功发帖
            	Toast.makeText(FragGubaProjPostActivity.this, "图片上传成功", 500).show();
            	pubArticle(stockId.trim(), titleStr.trim(), contentStr.trim());
            }else{
               if(result!=null){
                   Toast.makeText(FragGubaProjPostActivity.this, result.getError() , 500).show();
               }else{
                   mHandlerShowDialog.sendEmptyMessage(0);
               }
            }
        }
    }

    /**
     * Last upload parse result, written in doInBackground and read in onPostExecute to choose the
     * failure message.
     */
    UploadImgResult result;
    /**
     * Posts the retry dialog to the main thread, so callers on any thread can trigger it with
     * sendEmptyMessage.
     */
    Handler mHandlerShowDialog =new Handler(){
        public void handleMessage(android.os.Message msg) {   
            super.handleMessage(msg);
            showErrorDialog();
        }  
    }; 

    /**
     * Starts a new UploadImageTask; the string argument is not read by doInBackground.
     */
    public void doImageUpdate() {
        Logger.d("doImageUpdate...");
        new UploadImageTask().execute("");
    }
    /**
     * Any network error on a queued request opens the retry dialog through the main-thread
     * handler.
     */
    @Override
    public void exception(Exception e, HttpHandler handler) {
    	mHandlerShowDialog.sendEmptyMessage(0);
    	
    }



    /**
     * Loads a file scaled to fit 600 by 600 into photo and the thumbnail, center-cropped.
     */
    public void setPicBitmap(String path) { //加载图片
        photo = BitmapUtils.scaleFile(path, 600, 600);
        imgUpload.setBackgroundDrawable(null);
        imgUpload.setImageBitmap(photo);
        imgUpload.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imgUpload.setVisibility(View.VISIBLE);
    }


    /**
     * Accepts every response, so httpCompleted receives all requests this activity queues.
     */
    @Override
    public boolean acceptResponse(RequestInterface req) {
        return true;
    }

    /**
     * Routes responses by msg_id. Post, reply and forward content goes to mHandler for parsing;
     * 3001 updates the user's PI. isSending is cleared for every SpecialResponse, whatever its id;
     * other response types are ignored and leave it set.
     */
    @Override
    public void httpCompleted(ResponseInterface resp) {
        if (resp != null && resp instanceof SpecialResponse) {

            if (((SpecialResponse) resp).msg_id == MSG_ID_UPLOAD_IMAGE) {
                SpecialResponse response = (SpecialResponse) resp;
                String content = response.content;
                Logger.i("content", content + "---");

            } else if (((SpecialResponse) resp).msg_id == 5) {
                SpecialResponse response = (SpecialResponse) resp;
                String content = response.content;
                Logger.i("content", content + "---");

                Message message = new Message();
                message.what = 0;
                message.obj = content;
                mHandler.sendMessage(message);
            }

            else if (((SpecialResponse) resp).msg_id == MSG_ID_REPLY_MAINPOST) {
                SpecialResponse response = (SpecialResponse) resp;
                String content = response.content;
                Logger.i("content", content + "---");

                Message message = new Message();
                message.what = 0;
                message.obj = content;
                mHandler.sendMessage(message);
            }

            else if (((SpecialResponse) resp).msg_id == MSG_ID_REFER_MAINPOST) {
                SpecialResponse response = (SpecialResponse) resp;
                String content = response.content;
                Logger.i("content", content + "---");

                Message message = new Message();
                message.what = 0;
                message.obj = content;
                mHandler.sendMessage(message);
            }

            else if (((SpecialResponse) resp).msg_id == 3001) {
            	SpecialResponse response = (SpecialResponse) resp;
            	GubaPI mPi=GubaPI.parse(response.content);
                if (mPi != null) {
                        String PI = mPi.getmPI();
                        MyApp.mUser.setPI(PI);
                }
            }
            isSending = false;
        }
    }
    

    /**
     * Stores the given views and attaches the shared clickListener to each of them; init() calls
     * it after the views are found.
     */
    public void setOuterView(EditText tvGubaName, Button btnAtFollow, Button btnInputFace, Button btnInputCamera, TextView tvInputWarning) {
        this.tvGubaName = tvGubaName;
        this.btnAtFollow = btnAtFollow;
        this.btnInputFace = btnInputFace;
        this.btnInputCamera = btnInputCamera;
        this.tvInputWarning = tvInputWarning;
        this.btnInputFace.setOnClickListener(clickListener);
        this.btnInputCamera.setOnClickListener(clickListener);
        this.tvGubaName.setOnClickListener(clickListener);
        this.btnAtFollow.setOnClickListener(clickListener);
    }

    public void setOnBtnAtClickListener(View.OnClickListener listener) {
        this.btnAtClickListener = listener;
    }

    public void setOnTvGubaInputListener(View.OnClickListener tvGubaInputListener) {
        this.tvGubaInputListener = tvGubaInputListener;
    }

    public void setOnCameraClickListener(View.OnClickListener cameraClickListener) {
        this.cameraClickListener = cameraClickListener;
    }

    /**
     * Always false, so isBottomShowing is false as well and onKeyDown always goes on to
     * cancelActivity.
     */
    public boolean isFaceShowing() {
        return false;
    }

    public boolean isBottomShowing() {
        return isFaceShowing();
    }

    /**
     * The @ button needs both enable and login; face and camera follow enable alone.
     */
    public void setLayoutBtnEnable(boolean enable, boolean islogin) {
        btnInputFace.setEnabled(enable);
        btnInputCamera.setEnabled(enable);
        btnAtFollow.setEnabled(enable && islogin);
    }

    public TextView getTvGubaName() {
        return tvGubaName;
    }

    public void setTvGubaName(EditText tvGubaName) {
        this.tvGubaName = tvGubaName;
    }

    public void setHideCamera() {
        btnInputCamera.setVisibility(View.GONE);
    }

    public void setHideGubaSelect() {
        llGubaSelect.setVisibility(View.GONE);
    }

    /**
     * Makes the warning line visible on first use and then replaces its text on every count
     * update.
     */
    public void showInputWarning(String text) {
        if (tvInputWarning.getVisibility() != View.VISIBLE) {
            tvInputWarning.setVisibility(View.VISIBLE);
        }
        tvInputWarning.setText(text);
    }

    /**
     * Called when a bar is picked in the search fragment. It sends the stock number and name
     * through onActivityResult with code 100, so trimming and RemoveQuoto apply, and then hides
     * the fragment.
     */
    public void onGubaSelected(Stock s) {
        Intent i = new Intent();
        i.putExtra("STOCK_CODE", s.getStockNum());
        i.putExtra("STOCK_NAME", s.getStockName());
        onActivityResult(100, RESULT_OK, i);
        closeGubaWindow();
    }

    /**
     * Reuses the @ result path with code 101, so the chosen text is appended to the body, then
     * hides the search fragment.
     */
    public void onAtSelected(String s) {
        Intent i = new Intent();
        i.putExtra("AT_FOLLOW", s);
        onActivityResult(101, RESULT_OK, i);
        closeGubaWindow();
    }

    /**
     * Inserts the face span at the last recorded caret. currentIndex is refreshed after each text
     * change, which keeps it within the current length.
     */
    public void onFaceSelected(SpannableString spannableString) {
        Editable editable = edtContent.getText();
        editable.insert(currentIndex, spannableString);
    }
}
