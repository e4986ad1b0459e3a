package com.elveza.android.eastmoneyforandroidsdk;

public final class R {
    public static final class attr {
        /**
         * 项目数组
         */
        public static final int itemsArray=0x7f010000;
        /**
         * 项目选中背景
         */
        public static final int selectedBackground=0x7f010001;
        /**
         * 默认选中项
         */
        public static final int selectedIndex=0x7f010002;
        /**
         * 项目文本数组
         */
        public static final int strArray=0x7f010003;
        /**
         * Animation time on sliding in milliseconds
         */
        public static final int swipeAnimationTime=0x7f010005;
        /**
         * Set if all item opened will be close when the user move ListView
         */
        public static final int swipeCloseAllItemsWhenMoveList=0x7f010008;
        /**
         * Id of front view
         */
        public static final int swipeFrontView=0x7f010009;
        /**
         * Disables/enables swiping (used by SwipeListView)
         */
        public static final int swipeMode=0x7f01000b;
        /**
         * Start position of sliding. (ex: 0.1 is 10% from left)
         */
        public static final int swipeOffsetLeft=0x7f010006;
        /**
         * Action to do when item is swiped left
         */
        public static final int swipeActionLeft=0x7f01000c;
        /**
         * Action to do when item is swiped right
         */
        public static final int swipeActionRight=0x7f01000d;
        /**
         * Start position of sliding. (ex: 0.1 is 10% from right)
         */
        public static final int swipeOffsetRight=0x7f010007;
        /**
         * Enables swipeOpenOnLongClick feature.
         */
        public static final int swipeOpenOnLongPress=0x7f010004;
        /**
         * Id of back view
         */
        public static final int swipeBackView=0x7f01000a;
    }
    public static final class color {
        /**
         * APP背景色
         */
        public static final int background_app=0x7f080000;
        /**
         * 返回背景内容背景色
         */
        public static final int background_list_back=0x7f080001;
        /**
         * 返回前景内容背景色
         */
        public static final int background_list_front=0x7f080002;
        /**
         * 线条颜色
         */
        public static final int line=0x7f080005;
        /**
         * 描述文字色
         */
        public static final int text_description=0x7f080004;
        /**
         * 标题文字色
         */
        public static final int text_title=0x7f080003;
    }
    public static final class dimen {
        /**
         * 描述文字大小
         */
        public static final int font_size_description=0x7f090007;
        /**
         * 标题文字大小
         */
        public static final int font_size_title=0x7f090006;
        /**
         * 单个列表项高度
         */
        public static final int height_list=0x7f090004;
        /**
         * 线条粗细
         */
        public static final int line_default=0x7f090003;
        /**
         * 背景边距
         */
        public static final int margin_default=0x7f090002;
        /**
         * 设置界面边距
         */
        public static final int margin_setting=0x7f090009;
        /**
         * 背景填充宽度
         */
        public static final int padding_default=0x7f090001;
        /**
         * 圆角半径
         */
        public static final int radius_default=0x7f090000;
        /**
         * 列表项图片大小(像素）
         */
        public static final int size_list_image=0x7f090005;
        public static final int toolgroup_font_size=0x7f090008;
    }
    public static final class drawable {
        public static final int bluebg5=0x7f020057;
        public static final int circular_border=0x7f02007f;
        /**
         * SDK退出框背景图
         */
        public static final int common_slider_background=0x7f02008c;
        /**
         * SDK退出控制条图
         */
        public static final int common_slider_controler=0x7f02008d;
        /**
         * SDK退出外框图
         */
        public static final int common_slider_frame=0x7f02008e;
        /**
         * SDK退出背景平铺图
         */
        public static final int common_slider_mask=0x7f02008f;
        public static final int mipush_notification=0x7f020226;
        public static final int mipush_small_notification=0x7f020227;
        /**
         * SDK退出通知栏图标
         */
        public static final int notification=0x7f02025a;
        public static final int triangle=0x7f020308;
    }
    public static final class id {
        public static final int both=0x7f070001;
        public static final int dailog_content_tv=0x7f070082;
        public static final int dismiss=0x7f070005;
        public static final int left=0x7f070003;
        public static final int none=0x7f070000;
        public static final int reveal=0x7f070004;
        public static final int right=0x7f070002;
    }
    public static final class layout {
        public static final int dialog_default_view=0x7f030010;
    }
    public static final class raw {
        /**
         * 市场定义
         */
        public static final int markets_define=0x7f060001;
        /**
         * 股票定义
         */
        public static final int stock_new=0x7f060004;
        /**
         * 休假定义
         */
        public static final int vaction_days=0x7f060005;
        /**
         * 市场定义
         */
        public static final int market_info_v2=0x7f060000;
    }
    public static final class string {
        /**
         * 应用名称
         */
        public static final int app_name=0x7f0a0000;
        /**
         * 关闭
         */
        public static final int close=0x7f0a0005;
        /**
         * 暂无数据
         */
        public static final int data_empty=0x7f0a0006;
        /**
         * 获取失败
         */
        public static final int data_error=0x7f0a0007;
        /**
         * 取消
         */
        public static final int dialog_cancel=0x7f0a0003;
        /**
         * 关闭
         */
        public static final int dialog_close=0x7f0a0004;
        /**
         * 确定
         */
        public static final int dialog_ok=0x7f0a0002;
        /**
         * 对话框标题
         */
        public static final int dialog_title=0x7f0a0001;
        /**
         * 请重试
         */
        public static final int network_connect_error_retry=0x7f0a0009;
        /**
         * 网络连接超时
         */
        public static final int network_connect_timeout=0x7f0a000a;
        /**
         * 请稍候
         */
        public static final int login_waiting=0x7f0a000b;
        /**
         * 请检查网络连接
         */
        public static final int network_connect_error=0x7f0a0008;
    }
    public static final class style {
        public static final int ListBackContent=0x7f0b0000;
        /**
         * 列表项前景内容的默认风格
         */
        public static final int ListFrontContent=0x7f0b0001;
        /**
         * 前景内容的图片的默认风格
         */
        public static final int ListImage=0x7f0b0002;
        /**
         * 前景内容的标题文本的默认风格
         */
        public static final int ListTitle=0x7f0b0003;
        /**
         * 前景内容的描述文本的默认风格
         */
        public static final int ListDescription=0x7f0b0004;
        /**
         * 列表项按钮动作的默认风格
         */
        public static final int ListButtonAction=0x7f0b0005;
        public static final int SettingTitle=0x7f0b0006;
        public static final int SettingContent=0x7f0b0007;
        public static final int SettingText=0x7f0b0008;
        /**
         * 分割线
         */
        public static final int Line=0x7f0b0009;
        /**
         * SDK中消息框默认风格
         */
        public static final int Theme_CustomDialog2=0x7f0b000a;
    }
    public static final class styleable {
        public static final int SwipeListView_swipeActionLeft=8;
        public static final int SwipeListView_swipeActionRight=9;
        public static final int SwipeListView_swipeAnimationTime=1;
        public static final int SwipeListView_swipeBackView=6;
        public static final int SwipeListView_swipeCloseAllItemsWhenMoveList=4;
        public static final int SwipeListView_swipeFrontView=5;
        public static final int SwipeListView_swipeMode=7;
        public static final int SwipeListView_swipeOffsetLeft=2;
        public static final int SwipeListView_swipeOffsetRight=3;
        public static final int SwipeListView_swipeOpenOnLongPress=0;
        public static final int ToolbarGroup_itemsArray=0;
        public static final int ToolbarGroup_selectedBackground=1;
        public static final int ToolbarGroup_selectedIndex=2;
        public static final int ToolbarGroup_strArray=3;
        public static final int[] SwipeListView={
                0x7f010004,
                0x7f010005,
                0x7f010006,
                0x7f010007,
                0x7f010008,
                0x7f010009,
                0x7f01000a,
                0x7f01000b,
                0x7f01000c,
                0x7f01000d
        };
        public static final int[] ToolbarGroup={
                0x7f010000,
                0x7f010001,
                0x7f010002,
                0x7f010003
        };
    }
}
