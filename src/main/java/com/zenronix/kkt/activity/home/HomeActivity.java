/*
 * Runs the home screen: tiles and buttons open other screens, a speed test downloads a file chosen
 * by the server on a worker thread and drives a gauge, a connectivity receiver reports install
 * data, and an update check can raise an update dialog. A test runs through startTestSpeed,
 * querySpeedNetworkVo, testSpeed and download, then DownloadTask, whose progress reaches the UI
 * thread through handler as what 2 messages, or what -1 on an exception. The handler turns
 * progress into speedVal, stops the download once speedTime seconds pass, and moves speedGauge.
 * testSpeedBtn's selected state marks a running test. The gauge is created only after layout, from
 * view sizes captured by pre-draw listeners.
 */
package com.zenronix.kkt.activity.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.b.a.g;
import com.beltetix.clientupdate.ClientUpdateSetting;
import com.beltetix.clientupdate.UpdateServiceClient;
import com.beltetix.clientupdate.listener.UpdateListener;
import com.beltetix.clientupdate.model.VersionVo;
import com.beltetix.clientupdate.service.ClientUpdateService;
import com.beltetix.utils.NetworkUtil;
import com.beltetix.utils.ToastUtil;
import com.zenronix.kkt.R;
import com.zenronix.kkt.activity.BaseActivity;
import com.zenronix.kkt.activity.MainTabActivity;
import com.zenronix.kkt.activity.my.MessageListActivity;
import com.zenronix.kkt.application.KKTApplication;
import com.zenronix.kkt.common.ActivityStack;
import com.zenronix.kkt.common.CommonUtils;
import com.zenronix.kkt.common.DownloadSizeListener;
import com.zenronix.kkt.common.FileDownloader;
import com.zenronix.kkt.common.NetworkUtil2;
import com.zenronix.kkt.common.StringMasker;
import com.zenronix.kkt.model.SpeedNetworkVo;
import com.zenronix.kkt.net.ApiClient;
import com.zenronix.kkt.net.SimpleResponseHandler;
import com.zenronix.kkt.update.KKTClientUpdateConfig;
import com.zenronix.kkt.widget.ConfirmDialog;
import com.zenronix.kkt.widget.DualMessageDialog;
import com.zenronix.kkt.widget.RotatingImageView;

import java.io.File;
import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.annotation.view.ViewInject;

public class HomeActivity extends BaseActivity implements UpdateListener {
	/**
	 * Action matched by broadcastReceiver; the same constant is added to the filter in
	 * registerDateTransReceiver, so the two must stay equal.
	 */
	public static final String CONNECTIVITY_CHANGE_ACTION =
	        "android.net.conn.CONNECTIVITY_CHANGE";

    @ViewInject(id = R.id.btnUserCenter, click = "btnClick")
    ImageButton btnUserCenter;
    @ViewInject(id = R.id.tvLoginWelcome, click = "btnClick")
    TextView tvLoginWelcome;
    @ViewInject(id = R.id.tvMessageList, click = "btnClick")
    TextView tvMessageList;
    @ViewInject(id = R.id.toplinearlayout)
    RelativeLayout topLinearLayout;
    @ViewInject(id = R.id.relativeLayout_sector)
    FrameLayout sectorFrameLayout;
    @ViewInject(id = R.id.imageView_sector)
    ImageView sectorImage;
    @ViewInject(id = R.id.speed_text)
    TextView speedText;
    @ViewInject(id = R.id.speed_unit)
    TextView speedUnitText;
    @ViewInject(id = R.id.seekbar)
    SeekBar seekbar;
    @ViewInject(click = "btnClick",id = R.id.test_speed_btn)
    Button testSpeedBtn;
    @ViewInject(click = "btnClick",id = R.id.rv_broadband)
    RelativeLayout rvBroadband;
    @ViewInject(click = "btnClick",id = R.id.rv_tv)
    RelativeLayout rvTV;
    @ViewInject(click = "btnClick",id = R.id.rv_discount)
    RelativeLayout rvDiscount;
    @ViewInject(click = "btnClick",id = R.id.rv_business)
    RelativeLayout rvBusiness;
    @ViewInject(click = "btnClick",id = R.id.rv_earn_coins)
    RelativeLayout rvEarnCoins;
    /**
     * 点击两次退出程序
     */
    Boolean isExit = false;

    /**
     * 上下转动停止位置
     */
    float speedVal;
    /**
     * 服务器端查询得到的测速文件信息
     */
    SpeedNetworkVo speedNetworkVo;
    /**
     * Only one download runs at a time: download() cancels this task's loader before replacing it.
     */
    private DownloadTask task;
    /**
     * Full path of the downloaded test file (directory plus file name), not a directory;
     * deleteApkFile removes it after a test ends.
     */
    private File saveDir;
    /**
     * 开始请求时间
     */
    static long startTime;
    /**
     * Zero means not yet measured; both pre-draw listeners capture their sizes only once.
     */
    int topLinearLayoutHeight;
    int sectorImageWidth;
    int sectorImageHeight;
    /**
     * Created in initData and passed to the gauge in initCircleview, which the pre-draw listeners
     * call only after initData has set it.
     */
    Handler handler;
    RotatingImageView speedGauge;

    private Context mContext;
    /**
     * Registered in initView and unregistered in onDestroy; each connectivity change with an
     * active network sends the install report again.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (TextUtils.equals(action, CONNECTIVITY_CHANGE_ACTION)) {
				NetworkInfo activeNet = getActiveNetwork(context);
				if (null != activeNet) {
					requestInstallTrack();
				}
			}
		}
		// Returns null when there is no context, no ConnectivityManager, or no active network, and
		// onReceive then skips the report.
		public NetworkInfo getActiveNetwork(Context context) {
			if (context == null)
				return null;
			ConnectivityManager connectionManager = (ConnectivityManager) 
					context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = null;
			if (connectionManager == null)
				return activeNetwork;
			activeNetwork = connectionManager.getActiveNetworkInfo();
			return activeNetwork;
		}
	};

    /**
     * 将下载下来的文件删除
     */
    final void deleteApkFile() {
        // Both checks are needed: saveDir is null until a test runs with an SD card mounted.
        if (saveDir != null) {
            if (saveDir.exists()) {
                saveDir.delete();
            }
        }

    }

    /**
     * 返回键触发双击退出，始终返回false
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super.onKeyDown is not called, and false is returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click(); // 调用双击退出函数
        }
        return false;
    }

    /**
     * 双击退出函数
     */
    private void exitBy2Click() {
        Timer tExit = null;
        // First press: arm the flag and start a 2000 ms timer that disarms it; a second press
        // inside that window takes the else branch.
        if (!isExit) {
            isExit = true; // 准备退出
            tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务
            Toast.makeText(HomeActivity.this, R.string.str_double_exit, Toast.LENGTH_SHORT).show();
        } else {
            isExit = false;
            // Session data is cleared before finishing so that nothing from the login carries over
            // once the home screen closes.
            KKTApplication.getInstance().clearSessionData();
            finish();
        }
    }

    /**
     * 初始化控件
     */
    final void initCircleview(int width, int height) {
        // 获取屏幕宽度
        int winwidth = getWindowManager().getDefaultDisplay().getWidth();
        // The gauge gets the full screen width and the height argument; the width argument becomes
        // its layout height in the FrameLayout, e.g. initCircleview(320, 200) gives a view 320
        // pixels tall.
        speedGauge = new RotatingImageView(this, winwidth, height, handler);
        sectorFrameLayout.addView(speedGauge, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, width));

    }

    /**
     * 查询测速文件
     */
    private void querySpeedNetworkVo() {
        //请求参数
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        // The timestamp makes each query body differ between calls.
        params.put("TIME", System.currentTimeMillis());
        ApiClient.send("KKT_SPEED_DOWN_APPS", params, new SimpleResponseHandler<SpeedNetworkVo>(SpeedNetworkVo.class) {
            @Override
            public void onSuccess(SpeedNetworkVo speedNetworkVo) {
                // On success the returned file info is stored and the download starts at once;
                // testSpeed reads this field, so it must be set first.
                HomeActivity.this.speedNetworkVo = speedNetworkVo;
                HomeActivity.this.testSpeed();
            }

            @Override
            public void onFailure(int statusCode, String responseString) {
                ToastUtil.showShort(activity, "测速失败，请重试");
                // Resets the button so the next press starts a new test instead of trying to
                // cancel.
                testSpeedBtn.setSelected(false);
				testSpeedBtn.setText("立即测速");
            }
        });
    }

    /**
     * 上报安装信息（设备号、渠道、IMSI）
     */
    final void requestInstallTrack() {
        // The report is sent only when device id, channel meta-data and IMSI are all non-empty;
        // any empty value drops it silently.
        String hardNum = CommonUtils.getDeviceId2(activity);
        if (!TextUtils.isEmpty(hardNum)) {
            String channel = CommonUtils.getMetaData(activity, activity.getString(R.string.channel_meta_key));
            if (!TextUtils.isEmpty(channel)) {
                String imsi = CommonUtils.getSubscriberId2(activity);
                if (!TextUtils.isEmpty(imsi)) {
                    Map<String, Object> params = new LinkedHashMap<String, Object>();
                    params.put("IMSI", imsi);
                    params.put("HARD_NUM", hardNum);
                    params.put("CHAN", channel);
                    // Both callbacks are empty, so the result of the report does not affect the
                    // screen.
                    ApiClient.send("OUT_REPORT_INFO", params, new SimpleResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, String responseString) {
                        }

                        @Override
                        public void onSuccess(Object result) {
                        }
                    });
                }
            }
        }
    }

    /**
     * 点击监听
     *
     * @param v
     */
    public void btnClick(View v) {
        // Rapid repeat taps are ignored; only taps that pass isFastClick open a screen or start a
        // test.
        if (!CommonUtils.isFastClick()) {
            int id = v.getId();
            Intent intent = null;
            switch (id) { //点击监听
                case R.id.btnUserCenter://用户中心
                    intent = new Intent(this, MainTabActivity.class);
                    // MainTabActivity receives the id of the tab button to select; the other tab
                    // cases differ only in this extra.
                    intent.putExtra("id", R.id.rbtnUserCenter);
                    break;
                case R.id.tvMessageList://消息列表
                    intent = new Intent(this, MessageListActivity.class);

                    break;
                case R.id.rv_broadband:
                    intent = new Intent(this, MainTabActivity.class);
                    intent.putExtra("id", R.id.rbtnBroadBand);
                    break;
                case R.id.rv_discount:
                    intent = new Intent(this, MainTabActivity.class);
                    intent.putExtra("id", R.id.rbtnDiscount);
                    break;
                case R.id.rv_business:
                    intent = new Intent(this, MainTabActivity.class);
                    intent.putExtra("id", R.id.rbtnBussiness);
                    break;
                case R.id.rv_tv:
                    intent = new Intent(this, MainTabActivity.class);
                    intent.putExtra("id", R.id.rbtnTV);
                    break;
                case R.id.rv_earn_coins:
                    intent = new Intent(this, EarnCoinsActivity.class);
                    break;
                case R.id.test_speed_btn:
                    // Without a network the test neither starts nor cancels.
                    if (!NetworkUtil2.isNetworkAvailable()) {
                    	ToastUtil.showShort(activity, R.string.test_speed_network_error);
                        return;
                    }
                    // A confirmation is shown only when starting a test off Wi-Fi; when a test is
                    // already running, the press goes straight to startTestSpeed to cancel it.
                    if (!NetworkUtil.isWifiAvailable(this) && !testSpeedBtn.isSelected()) {
                        TextView msgTextView = new TextView(mContext);
                        msgTextView.setText(R.string.str_speed_test_msg);
						msgTextView.setPadding(6, 6, 6, 6);
                        DualMessageDialog tipDialog;
                        tipDialog = new DualMessageDialog(this, getString(R.string.app_name), getString(R.string.str_speed_test_msg),
                                getString(R.string.str_cancel), getString(R.string.str_continue));
                        // The positive listener only closes the dialog; the negative listener
                        // closes it and starts the test.
                        tipDialog.setPositiveListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        tipDialog.setNegativeListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                startTestSpeed();
                            }
                        });
                        tipDialog.show();
                    } else {

                        startTestSpeed();
                    }
                    break;
            }
            // Only navigation cases set intent; the speed-test case leaves it null.
            if (null != intent) {
                startActivity(intent);
            }
        }
    }


    /**
     * 开始启动测速
     */
    final void startTestSpeed() {
        // The button toggles: selected means a test is running, so the press cancels it, unless no
        // bytes are counted yet (progress 0) and the cancel is refused with a toast.
        if (testSpeedBtn.isSelected()) {
            if (seekbar.getProgress() == 0) {
				ToastUtil.showShort(activity, "测速正在连接中，请稍后取消测试");
            } else {
                testSpeedBtn.setSelected(false);
				testSpeedBtn.setText("立即测速");
                exit();
            }
        } else {
            testSpeedBtn.setSelected(true);
			testSpeedBtn.setText("取消测速");
            querySpeedNetworkVo();
        }
    }

    /**
     * 开始测速
     */
    final void testSpeed() {
        // The seekbar maximum is fileSize times 1024, matched against the size values in progress
        // messages; a fileSize of 2048 gives a maximum of 2097152.
        BigDecimal total = new BigDecimal(speedNetworkVo.fileSize);
        total = total.multiply(new BigDecimal(1024));
        seekbar.setMax(total.intValue());
        startTime = System.currentTimeMillis();
        String fileName = null;
        // Without a mounted SD card saveDir keeps its previous value, which is null before any
        // test.
        if (CommonUtils.isSdCardMounted()) {
            File dir = new File(Environment.getExternalStorageDirectory() + "/kkt");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            fileName = CommonUtils.getFileName(speedNetworkVo.fileName);
            saveDir = new File(dir, fileName);
        }
        download(speedNetworkVo.fileName, saveDir);
    }


    /**
     * 创建子线程去真实下载
     */
    private void download(String path, File saveDir) {
        // Stops the previous download first so two threads never report into the same handler.
        if (task != null) {
            task.exit();
        }
        task = new DownloadTask(path, saveDir);
        Thread downloadThread = new Thread(task);
        downloadThread.start();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        unregisterReceiver(broadcastReceiver);
        ActivityStack.removeActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ActivityStack.addActivity(this);
        mContext = this;

    }

    /**
     * 初始化视图
     */
    @Override
    protected void initView() {
        super.initView();
        seekbar.setEnabled(false);
		// Kept as in the call; its effect lies in code not shown here.
		g.a(true);
        registerDateTransReceiver();
    }

    // 注册网络变化广播接收器
    private void registerDateTransReceiver() {
    	IntentFilter filter = new IntentFilter();
    	filter.addAction(CONNECTIVITY_CHANGE_ACTION);
    	// 设置优先级为最高，确保广播接收器优先执行
    	filter.setPriority(1000);
    	// Priority 1000 is the value the comment above gives for running this receiver early.
    	registerReceiver(broadcastReceiver, filter); 
	}

	/**
     * 在Resume中刷新用户登录信息
     */
    @Override
    protected void onResume() {
        super.onResume();
        //若已登录,显示登录用户手机号,否则显示空字符串
        if (KKTApplication.getInstance().isLoggedIn()) {
			tvLoginWelcome.setText(
					StringMasker.maskMiddle(KKTApplication.getInstance().getLoginInfo().userInfo.mobile));
        } else {
            tvLoginWelcome.setText("");
        }
    }

    public void exit() {
        // Cancels the running download if any; called on user cancel and when the time limit is
        // reached.
        if (task != null) {
            task.exit();
        }
    }

    /**
     * Runs one download on a worker thread and forwards each progress callback to handler, so all
     * UI work stays on the thread that made handler.
     */
    final class DownloadTask implements Runnable {
        private FileDownloader loader;
        private String path;
        private File saveDir;

        public DownloadTask(String path, File saveDir) {
            this.path = path;
            this.saveDir = saveDir;
        }

        /**
         * loader is assigned inside run on the worker thread, so a call before that point has
         * nothing to cancel.
         */
        public void exit() {
            if (loader != null) {
                loader.cancel();
            }
        }

        @Override
        public void run() {
            try {
                loader = new FileDownloader(path, saveDir);
                loader.start(new DownloadSizeListener() {
                    @Override
                    public void onDownloadSize(int size, boolean isFinsh) {
                        // The size travels as a string and is parsed back in the handler; a size
                        // of "-1" with isFinsh true marks a failed download.
                        Message msg = new Message();
                        Bundle data = msg.getData();
                        msg.what = 2;
                        data.putString("size", size + "");
                        data.putBoolean("isFinsh", isFinsh);
                        handler.sendMessage(msg);
                    }
                });
            } catch (Exception e) {
                // Any exception from creating or running the loader becomes a what -1 message,
                // which resets the gauge and button.
                handler.sendMessage(handler.obtainMessage(-1));
            }
        }
    }

    @Override
    public void onPreUpdate() {
    }

    /**
     * Builds the update dialog from the confirm layout, showing version code and description and
     * hiding the creation time.
     */
    public void findNewVersion(final VersionVo vo) {
        View contentView = View.inflate(this, R.layout.dialog_confirm,
                null);
        TextView tvVersionCode = (TextView) contentView.findViewById(R.id.tvVersionCode);
        TextView tvCreateTime = (TextView) contentView.findViewById(R.id.tvCreateTime);
        TextView tvUpDescription = (TextView) contentView.findViewById(R.id.tvUpDescription);
        tvVersionCode.setText(vo.getVersionCode() + "");
        tvUpDescription.setText(vo.getDescription());
        tvCreateTime.setVisibility(View.GONE);
        // The dialog is skipped when the activity is finishing.
        if (!isFinishing()) {
            ConfirmDialog dialog = new ConfirmDialog(this,
                    this.getString(R.string.dialog_title_new_version),
                    contentView,
                    getString(R.string.dialog_cancel),
                    getString(R.string.dialog_update));
            // A forced update cannot be dismissed with back or outside touches.
            if (vo.isForcibly()) {
                dialog.setCancelable(false);
            }
            // The positive listener closes every activity when the update is forced, so the app
            // cannot be used without updating.
            dialog.setPositiveListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (vo.isForcibly()) {//强制更新。退出应用
                        ActivityStack.finishAllActivities();
                    }
                    dialog.dismiss();
                }
            });
            // The negative listener starts ClientUpdateService with the download url, the
            // VersionVo and a visibility flag of true.
            dialog.setNegativeListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //更新
                    Intent updateIntent = new Intent(activity.getApplicationContext(), ClientUpdateService.class);
                    updateIntent.putExtra("url", vo.getDownload_url());
                    updateIntent.putExtra("update_info", vo);
                    updateIntent.putExtra("visibility", true);
                    activity.startService(updateIntent);
                    dialog.dismiss();
                }
            });
            // Static, so the flag outlives this activity instance and can be read by other
            // classes.
            mHasShowUpdateDialog = true;
            dialog.show();
        }
    }

    @Override
    public void onReceivedUpdate(VersionVo vo, int status) {
        // Only STATUS_OK with a non-null VersionVo shows the update dialog.
        if (vo != null && status == UpdateServiceClient.STATUS_OK) {
            findNewVersion(vo);
        }
    }
    public static boolean mHasShowUpdateDialog = false;
    /**
     * Registers the app's update config before asking for an update; results come back to this
     * activity through onReceivedUpdate.
     */
    public void initClientUpdate() {
        KKTClientUpdateConfig.register(new KKTClientUpdateConfig());
        ClientUpdateSetting.getInstance(this).requireUpdate(getApplicationContext(), this, this);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        super.initData();
        initClientUpdate();
        // Handles three message codes: -1 for a download exception, 1 to refresh the speed text, 2
        // for download progress.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == -1) {
                    ToastUtil.showShort(activity, "网络异常，请重新测速!");
                    // Failure sets the gauge to zero and offers a retest.
                    speedVal = 0;
                    speedGauge.setStopPlace(speedVal);
                    speedGauge.setRotationStopped(false);
                    testSpeedBtn.setSelected(false);
                    testSpeedBtn.setText("重新测速");
                }
                if (msg.what == 1) {
                    // Shows speedVal rounded half-up to two decimals.
                    speedText.setText(new BigDecimal(speedVal).setScale(2,
                            BigDecimal.ROUND_HALF_UP) + "");
                }
                if (msg.what == 2) { //下载进度回调
                    String size = msg.getData().getString("size");
                    boolean isFinsh = msg.getData().getBoolean("isFinsh");
                    BigDecimal bytes = new BigDecimal(size);
                    BigDecimal mb = new BigDecimal("1048576");
                    // Bytes become megabytes with 2 decimals, rounded half-up, e.g. 5242880 bytes
                    // gives 5.00.
                    BigDecimal megabytes = bytes.divide(mb, 2, BigDecimal.ROUND_HALF_UP);
                    long totalTime = System.currentTimeMillis() - startTime;
                    BigDecimal totalTimeBg = new BigDecimal(totalTime);
                    BigDecimal seconds = totalTimeBg.divide(new BigDecimal(1000));
                    // 设置进度条
                    seekbar.setProgress(Integer.parseInt(size));       //当前下载进度设置到页面中
                    // Once elapsed seconds reach speedTime, the download is cancelled and seconds
                    // is clamped to speedTime so the rate uses the configured window.
                    if (seconds.compareTo(new BigDecimal(speedNetworkVo.speedTime)) > -1) { //测速时间已到
                        exit();
                        seconds = new BigDecimal(speedNetworkVo.speedTime);
                    }
                    // Megabytes per second times 8 gives megabits per second: 5.00 MB in 4 seconds
                    // is 1.25, times 8 is 10.00.
                    speedVal = Float.parseFloat(megabytes.divide(seconds, 2, BigDecimal.ROUND_HALF_UP)
                            .multiply(new BigDecimal(8)).toString());//按已下载量计算速率，赋给speedVal

					//若服务器返回了宽带速率，按修正系数加权计算
					if (speedNetworkVo.adslSize != null && !"".equals(speedNetworkVo.adslSize.trim())
							&& !"0".equals(speedNetworkVo.adslSize.trim())) {
						// Blends the server rate with the measured rate: adslSize/1024 weighted by
						// speedCorrection plus speedVal weighted by 1 - speedCorrection; adslSize
						// 20480, speedCorrection 0.5 and measured 10 give 20.00*0.5 + 10*0.5 = 15.
						speedVal = new BigDecimal(speedNetworkVo.adslSize).divide(new BigDecimal("1024"), 2, BigDecimal.ROUND_HALF_UP)
								.multiply(new BigDecimal(speedNetworkVo.speedCorrection)).floatValue() +
								speedVal * (1 - speedNetworkVo.speedCorrection);
					}
                    // Both finish paths reset the button and seekbar and delete the downloaded
                    // file; only a size of "-1" also shows a failure toast and zeroes speedVal.
                    if (isFinsh) {
                        if ("-1".equals(size)) {
                            ToastUtil.showShort(activity, "测速失败，请重新测速!");
                            speedVal = 0;
							testSpeedBtn.setSelected(false);
							testSpeedBtn.setText("重新测速");
							seekbar.setProgress(0);
                            deleteApkFile();
                        } else {
                            //将下载标志置为false，将按纽的状态切换到未下载状态
							testSpeedBtn.setSelected(false);
							testSpeedBtn.setText("重新测速");
							seekbar.setProgress(0);

                            deleteApkFile();
                        }
                    }
                    // Every progress message moves the gauge, including the last one.
                    speedGauge.setStopPlace(speedVal);
					speedGauge.setRotationStopped(false);
                }
            }
        };
        // Captures the top bar height the first time it is non-zero; this listener is registered
        // before the sector listener, which needs this height.
        topLinearLayout.getViewTreeObserver().addOnPreDrawListener(
        		//获取控件信息
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        if (topLinearLayoutHeight == 0) {
                            topLinearLayoutHeight = topLinearLayout.getHeight();

                        }
                        return true;
                    }
                });
        sectorImage.getViewTreeObserver().addOnPreDrawListener(
        		//获取控件信息
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Runs until the sector image has a size, then builds the gauge once; e.g.
                        // top height 120 and sector height 300 call initCircleview(320, 200).
                        if (sectorImageWidth == 0 && sectorImageHeight == 0) {

                            sectorImageWidth = sectorImage.getWidth();
                            sectorImageHeight = sectorImage.getHeight();
                            initCircleview(topLinearLayoutHeight + sectorImageHeight * 2 / 3, sectorImageHeight * 2 / 3);
                        }
                        // Returning true lets every drawing pass continue.
                        return true;
                    }
                });

    }

}
