/*
 * Builds a left-side sliding menu for the hosting Activity and fills it with one button per entry
 * in PushApplication.data's item list, plus an optional bottom bar with three fixed actions.
 * initSlidingMenu must be called first. It creates and attaches the SlidingMenu and sets its
 * layout, then calls initView, which finds views inside that menu and wires their clicks. Each
 * item's integer type selects its click action: loading a URL in MainActivity, dialing, sharing,
 * opening a chat link, composing an SMS, clearing WebView databases, or asking to exit. The shared
 * global data object also decides icons, press markers and bottom-bar visibility.
 */
package com.evtatec.project.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.evtatec.project.app584.CaptureActivity;
import com.evtatec.project.app584.CustomLoading;
import com.evtatec.project.app584.MainActivity;
import com.evtatec.project.app584.R;
import com.evtatec.project.app584.ShareUtil;
import com.evtatec.project.model.LeftItem;
import com.evtatec.project.push.PushApplication;

/**
 * Also acts as the click listener for the three bottom-bar buttons, dispatching on the clicked
 * view's id in onClick.
 */
public class DrawerView implements View.OnClickListener {
    private final Activity activity;
    /**
     * Null until initSlidingMenu runs; initView and every toggle call depend on it having been
     * set.
     */
    SlidingMenu slidingMenu;
    private LinearLayout layout;
    private LinearLayout bottomLayout;
    private Button bottom1;
    private Button bottom2;
    private Button bottom3;
    private Dialog dialogMessage;
    private View dialogMessageView;


    /**
     * Only stores the Activity; no views exist until initSlidingMenu is called.
     */
    public DrawerView(Activity activity) {
        this.activity = activity;
    }

    //初始化侧滑
    public SlidingMenu initSlidingMenu() {
        slidingMenu = new SlidingMenu(activity);
        // 设置菜单在左侧
        slidingMenu.setMode(SlidingMenu.LEFT);
        // 设置从屏幕边缘滑动打开
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        // 设置MenuView阴影
        slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
        slidingMenu.setShadowDrawable(R.drawable.shadow);
        // 设置MenuView偏移和渐隐属性
        slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        slidingMenu.setFadeDegree(0.35F);
        // 附加到Activity，只滑动内容区域
        slidingMenu.attachToActivity(activity, SlidingMenu.SLIDING_CONTENT);
        // 设置MenuView布局
        slidingMenu.setMenu(R.layout.slidingpane_menu_layout);
        slidingMenu.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
            @Override
            public void onOpened() {


            }
        });
        // Must run after setMenu, because initView looks up its buttons inside the menu layout set
        // just above.
        initView();
        return slidingMenu;

    }


    private void initView() {

        layout = (LinearLayout) slidingMenu
                .findViewById(R.id.menu_layout);
        bottomLayout = (LinearLayout) slidingMenu
                .findViewById(R.id.menu_bottom);
        bottom1 = (Button) slidingMenu.findViewById(R.id.bottom_01);
        bottom2 = (Button) slidingMenu.findViewById(R.id.bottom_02);
        bottom3 = (Button) slidingMenu.findViewById(R.id.bottom_03);
        bottom1.setOnClickListener(this);
        bottom2.setOnClickListener(this);
        bottom3.setOnClickListener(this);

        // The bottom bar is made visible only when the flag equals 1; otherwise it keeps the
        // visibility given by its layout XML.
        if (PushApplication.data.getBottom() == 1) {
            bottomLayout.setVisibility(View.VISIBLE);
        }


        for (int i = 0; i < PushApplication.data.getItems().size(); i++) {


            final LeftItem item = PushApplication.data.getItems().get(i);
            View view = LayoutInflater.from(activity).inflate(
                    R.layout.left_item, null);
            // Type 10 entries are still inflated, wired and added, just hidden, so later items
            // keep their list positions and icon numbers.
            if (item.getType() == 10) {
                view.setVisibility(View.GONE);

            }
            Button button = (Button) view.findViewById(R.id.bt);
            final View itemRed = view.findViewById(R.id.item_red);

            button.setText(item.getName());
            if (PushApplication.data.getShowPic() == 1) {
                // Icons are matched by list position, not by item: the third item (i = 2) looks up
                // the drawable named icon_3.
                int img_id = activity.getResources().getIdentifier(
                        "icon_" + (i + 1), "drawable",
                        activity.getPackageName());

                setLeftDraw(img_id, button);
            }
            if (PushApplication.data.getShowFlag() == 1) {
                // The red marker shows while the finger is down and hides on release or cancel;
                // returning false leaves the touch unconsumed, so the click listener below still
                // fires.
                button.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            itemRed.setVisibility(View.VISIBLE);

                        }
                        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                            itemRed.setVisibility(View.GONE);

                        }


                        return false;
                    }
                });
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Type 1 loads the item's url in the main page through MainActivity before
                    // closing the menu.
                    if (item.getType() == 1) {

                        toSecond(item.getUrl());
                        slidingMenu.toggle();
                    } else if (item.getType() == 2) {

                        // For type 2 the url field holds a phone number; ACTION_DIAL opens the
                        // dialer prefilled but does not place the call.
                        final Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.getUrl()));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                        slidingMenu.toggle();

                    } else if (item.getType() == 3) {
                        ShareUtil share = new ShareUtil(activity);
                        // Shared link and title are fixed here and ignore the item's url.
                        String host = "http://shop.example/product/show/id/118.html";
                        String title = "示例商城，新西兰-澳大利亚，一站式购物网。";
                        share.showShare(host, title);
                        slidingMenu.toggle();
                    } else if (item.getType() == 4) {

                        // For types 4 and bottom_02 the url value is used as the chat uin;
                        // nothing opens if no app handles the mqqwpa scheme.
                        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + item.getUrl();
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                        slidingMenu.toggle();
                    } else if (item.getType() == 5) {

                        // The smsto: URI has no recipient, so the user picks one; the item's url
                        // text becomes the message body.
                        Uri smsToUri = Uri.parse("smsto:");
                        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                        sendIntent.putExtra("sms_body", item.getUrl());
                        activity.startActivity(sendIntent);
                        slidingMenu.toggle();
                    } else if (item.getType() == 6 || item.getType() == 7) {

                    } else if (item.getType() == 8) {

                        final CustomLoading mCustomLoading = new CustomLoading(activity, "缓存清理中...");
                        mCustomLoading.showDialog();
                        clearWebViewCache();


                        // The Handler posts to the current thread's looper, which is the UI thread
                        // for a click. The dialog stays up for a fixed 3000 ms no matter how long
                        // the synchronous clearWebViewCache call took.
                        Handler handler = new Handler();
                        Runnable runnable = new Runnable() {


                            @Override
                            public void run() {

                                mCustomLoading.closeDialog();
                                Toast.makeText(activity, "缓存清理成功!", Toast.LENGTH_LONG).show();

                            }
                        };
                        handler.postDelayed(runnable, 3000);
                        // The menu closes at once, while the loading dialog remains until the
                        // delayed runnable fires.
                        slidingMenu.toggle();

                    } else if (item.getType() == 9) {

                        // Type 9 leaves the menu open and shows the exit confirmation dialog.
                        initDialog();

                    }


                }
            });

            // Rows are appended in list order, so the menu order matches the data order.
            layout.addView(view);

        }

    }

    public void clearWebViewCache() {
        //清理Webview缓存数据库
        try {
            // Context.deleteDatabase returns false rather than throwing when the file is absent,
            // so a missing cache is not an error here.
            activity.deleteDatabase("webview.db");
            activity.deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Casts the host to MainActivity, so item type 1 and bottom_03 require the menu to be attached
     * to a MainActivity, or a ClassCastException is thrown.
     */
    private void toSecond(String url) {

        ((MainActivity) activity).loadUrl(url);

    }

    /**
     * Puts the drawable to the left of the button text, sized to its minimum width and height.
     */
    private void setLeftDraw(int resouse, Button button) {
        Drawable drawable = activity.getResources().getDrawable(resouse);
        /// 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        button.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.bottom_01:
                Intent i = new Intent();
                i.setClass(activity, CaptureActivity.class);
                // Request code 0; any result goes to the hosting Activity's onActivityResult, not
                // to this class. The menu is not toggled for this button.
                activity.startActivityForResult(i, 0);

                break;
            case R.id.bottom_02:
                // Builds the same chat link as item type 4, but the uin comes from a string
                // resource instead of an item.
                String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + activity.getResources().getString(R.string.left_bottom_url2);
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                slidingMenu.toggle();
                break;
            case R.id.bottom_03:
                // Loads the resource URL in the main page, just as item type 1 does with its own
                // url.
                toSecond(activity.getResources().getString
                        (R.string.left_bottom_url3));
                slidingMenu.toggle();
                break;
            default:
                break;
        }
    }


    /**
     * Builds a fresh dialog and view on every call and overwrites the previous references held in
     * the fields.
     */
    private void initDialog() {
        dialogMessage = new Dialog(activity, R.style.CustomDialogStyle);
        dialogMessageView = View.inflate(activity, R.layout.dialog_send, null);
        TextView cancle = (TextView) dialogMessageView.findViewById(R.id.cancle);

        TextView exit = (TextView) dialogMessageView.findViewById(R.id.exit);

        cancle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Cancel only dismisses the dialog; the sliding menu stays open as it was.
                dialogMessage.dismiss();
            }
        });
        exit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Exit ends the whole process with status 0 rather than finishing only this
                // Activity.
                System.exit(0);

            }
        });
        dialogMessage.setContentView(dialogMessageView);
        dialogMessage.show();

    }

}
