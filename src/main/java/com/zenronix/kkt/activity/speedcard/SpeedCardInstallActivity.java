/*
 * Collects an order for installing the speed card passed in the "speedCardVo" extra and submits
 * it. The screen shows the card's details and takes an address, a district, the owner's name, ID
 * number and phone, plus one photo of each side of an ID card. Photos are keyed in picMap by the
 * entries of paperNames. resId and paperName remember which slot the photo dialog is filling until
 * onActivityResult returns. On submit, checkForm validates the fields and builds paramsMap, and
 * uploadCardImgs sends both photos. Each upload adds its server path to paramsMap, and the upload
 * that finishes last calls submitOrder, which sends the order and opens the success screen.
 */
package com.zenronix.kkt.activity.speedcard;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.beltetix.utils.ToastUtil;
import com.beltetix.utils.ValidateUtils;
import com.zenronix.kkt.R;
import com.zenronix.kkt.adapter3.AreaAdapter;
import com.zenronix.kkt.activity.BaseActivity;
import com.zenronix.kkt.application.KKTApplication;
import com.zenronix.kkt.common.ActivityStack;
import com.zenronix.kkt.common.AreaDataManager;
import com.zenronix.kkt.common.BitmapUtil;
import com.zenronix.kkt.common.CommonUtils;
import com.zenronix.kkt.common.DialogUtils;
import com.zenronix.kkt.common.PictureUtils;
import com.zenronix.kkt.model.AreaVo;
import com.zenronix.kkt.model.CityVo;
import com.zenronix.kkt.model.OrderVo;
import com.zenronix.kkt.model.PictureVo;
import com.zenronix.kkt.model.SpeedCardVo;
import com.zenronix.kkt.model.UploadFileVo;
import com.zenronix.kkt.net.ApiClient;
import com.zenronix.kkt.net.SimpleResponseHandler;
import com.zenronix.kkt.widget.LoadingDialog;
import com.zenronix.kkt.widget.PhotoSelectDialog;
import com.zenronix.kkt.widget.PhotoSelectListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class SpeedCardInstallActivity extends BaseActivity {
    /**
     * The click attribute routes taps on this view to btnClick, like every other view here that
     * declares one.
     */
    @ViewInject(id = R.id.ll_top_back, click = "btnClick")
    ImageButton btnTopBack;

    @ViewInject(id = R.id.tv_top_title)
    TextView tvTopTitle;

    @ViewInject(id = R.id.tv_city_name)
    TextView cityText;

    @ViewInject(id = R.id.speed_card_name)
    TextView cardNameText;

    @ViewInject(id = R.id.speed_card_type_name)
    TextView packageNameText;

    @ViewInject(id = R.id.show_package_detail_text, click = "btnClick")
    TextView packageDetailText;

    @ViewInject(id = R.id.speed_card_par_value)
    TextView parValueText;

    @ViewInject(id = R.id.speed_card_disabled_date)
    TextView disableDateText;

    @ViewInject(id = R.id.limit_city)
    TextView limitCityText;


    @ViewInject(id = R.id.card_img_layout)
    FrameLayout cardPositiveLayout;

    /**
     * A tap opens a preview once a front photo is loaded; otherwise it opens the photo source
     * dialog for this slot.
     */
    @ViewInject(id = R.id.positive_card_img, click = "btnClick")
    ImageView cardPositiveImg;

    /**
     * Visible only while a front photo is loaded, and btnClick uses that visibility to choose
     * between preview and capture.
     */
    @ViewInject(id = R.id.delete_img_one, click = "btnClick")
    ImageView deleteImageOne;

    @ViewInject(id = R.id.opposite_card_img, click = "btnClick")
    ImageView cardOppositeImg;

    @ViewInject(id = R.id.delete_img_two, click = "btnClick")
    ImageView deleteImageTwo;

    /**
     * Opens the district popup, which is also anchored below this layout.
     */
    @ViewInject(id = R.id.spinner_area, click = "btnClick")
    LinearLayout areaLayout;
    @ViewInject(id = R.id.area_text)
    TextView areaText;

    @ViewInject(id = R.id.detail_address_edit)
    EditText addressEdit;

    @ViewInject(id = R.id.username)
    EditText hostNameEdit;

    @ViewInject(id = R.id.identify_num_edit)
    EditText identityNumEdit;

    @ViewInject(id = R.id.phone_number_edit)
    EditText hostPhoneEdit;
    /**
     * Tells generateCardImage and generateCardImageByPath which slot to fill; btnClick sets it
     * before the photo dialog opens. Any value other than the front image's id fills the back
     * slot.
     */
    int resId;

    @ViewInject(id = R.id.request_materials_layout, click = "btnClick")
    LinearLayout cardRequestLayout;

    @ViewInject(id = R.id.btn_submit_order, click = "btnClick")
    Button submitOrderBtn;

    /**
     * Read from the intent in onCreate; initData and checkForm use it without a null check.
     */
    private SpeedCardVo speedCardVo;

    /**
     * Holds at most one PictureVo per key of paperNames. checkForm requires both keys, and the
     * delete buttons remove them.
     */
    Map<String, PictureVo> picMap;

    /**
     * Built anew by checkForm on each valid submit. Upload callbacks then add each photo's server
     * path, and submitOrder sends the whole map.
     */
    Map<String, Object> paramsMap;

    ViewGroup.LayoutParams params;

    /**
     * Key under which the next captured or picked photo is stored in picMap.
     */
    private String paperName;

    /**
     * Made from the card's latn name and id; its city code selects which districts the popup
     * lists.
     */
    private CityVo selectedCityVo;

    /**
     * Placeholder with an empty area code, which checkForm treats as no district chosen until the
     * popup sets a real one.
     */
    AreaVo selectedAreaVo = new AreaVo("", "", "区县");


    /**
     * Index 0 goes with the positive (front) image and index 1 with the opposite one, both as
     * picMap keys and in the upload order.
     */
    private String[] paperNames = new String[]{"身份证正面", "身份证反面"};

    //弹出窗口
    PopupWindow areaPopupWindow;

    int screen_width_px;

    LoadingDialog customLoading;

    /**
     * Counts uploads whose response carried a result. submitOrder proceeds only if this equals the
     * number of files.
     */
    int uploadSuccessNum=0;
    /**
     * Set by any failed upload, which blocks the order even if the counts match.
     */
    boolean uploadFlag=false;

    /**
     * Counts uploads that finished, whether they succeeded or failed. Reaching the list size is
     * what triggers submitOrder.
     */
    int uploadCompleteNum = 0;

    List<UploadFileVo> uploadFileList;



    /**
     * Undoes the ActivityStack registration made in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.removeActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        speedCardVo = (SpeedCardVo) intent.getExtras().get("speedCardVo");
        // The layout is set and the activity registered only when the extra holds a card;
        // otherwise the activity has no content view.
        if (speedCardVo != null) {
            selectedCityVo = new CityVo(speedCardVo.latnName, speedCardVo.latnId);
            picMap = new HashMap<>();
            setContentView(R.layout.activity_speed_card_install);
            ActivityStack.addActivity(this);
        }

    }

    @Override
    protected void initData() {
        super.initData();
        cardNameText.setText(speedCardVo.cardName);
        packageNameText.setText(speedCardVo.speedCardPackageVo.packageName);
        // For example, a par value of 50 shows as "￥50".
        parValueText.setText("￥" + speedCardVo.parValue);
        limitCityText.setText("限" + speedCardVo.latnName + "使用");
        disableDateText.setText(speedCardVo.disableDate);
        cityText.setText(speedCardVo.latnName);
        initAreaPopuptWindow();
    }

    @Override
    protected void initView() {
        super.initView();
        tvTopTitle.setText(R.string.install_speed_card);
        btnTopBack.setVisibility(View.VISIBLE);
        params = cardPositiveImg.getLayoutParams();
        screen_width_px = getWindowManager().getDefaultDisplay().getWidth();
        int deleteImgPadding = 10;
        int space = CommonUtils.dpToPx(this, 5);
        int totalPadding = CommonUtils.dpToPx(this, deleteImgPadding);
        ViewGroup.LayoutParams params = cardPositiveImg.getLayoutParams();
        // Each photo slot is a square one third of the screen wide, minus 10dp. On a 1080px screen
        // at density 3 that is 360 - 30 = 330px per side, with 15px (5dp) inner padding.
        params.width = screen_width_px / 3 - totalPadding;
        params.height = screen_width_px / 3 - totalPadding;
        cardPositiveImg.setLayoutParams(params);
        cardPositiveImg.setPadding(space, space, space, space);
        cardPositiveImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_id_card_positive));


        ViewGroup.LayoutParams params2 = cardOppositeImg.getLayoutParams();
        params2.width = screen_width_px / 3 - totalPadding;
        params2.height = screen_width_px / 3 - totalPadding;
        cardOppositeImg.setLayoutParams(params2);
        cardOppositeImg.setPadding(space, space, space, space);
        cardOppositeImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_id_card_opposite));

        // 将输入的 "#" 替换为 "X"
        identityNumEdit.addTextChangedListener(new TextWatcher() {
            private boolean isChanged = false;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                if (isChanged) {
                    return;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing "1234#" gives "1234X": the text is rewritten and the cursor moved to the
                // end. Any text already containing X is rewritten the same way on each edit.
                if (!isChanged) {
                    String str = s.toString();
                    String str2 = str.replace("#", "X");
                    if (str2.contains("X")) {
                        isChanged = true;
                        identityNumEdit.setText(str2);
                        CharSequence c = identityNumEdit.getText();
                        if (c instanceof Spannable) {
                            Spannable spanText = (Spannable) c;
                            // setText would otherwise leave the cursor away from where the user
                            // was typing, so it is moved to the end of the rewritten text.
                            Selection.setSelection(spanText, str2.length());
                        }
                        // Cleared again so that later edits are converted too.
                        isChanged = false;
                    }

                }
            }
        });
    }

    public void btnClick(View view) {
        // Repeated taps within CommonUtils' fast-click window are dropped for every button.
        if (CommonUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ll_top_back:
                finish();
                break;
            case R.id.spinner_area:
                // No popup exists when the card's city has no code.
                if (areaPopupWindow != null) {
                    areaPopupWindow.showAsDropDown(areaLayout);
                }
                break;
            case R.id.show_package_detail_text:
                Intent intent = new Intent(this, SpeedCardPackageDetailActivity.class);
                intent.putExtra("speedCardPackageVo", speedCardVo.speedCardPackageVo);
                startActivity(intent);
                break;
            case R.id.positive_card_img:
                // The visible delete badge is the marker that this slot already holds a photo.
                if (deleteImageOne.getVisibility() == View.VISIBLE) {
                    if (picMap.containsKey(paperNames[0])) {
                        PictureVo picture1 = picMap.get(paperNames[0]);
                        Intent intent2 = new Intent(this, PreviewPicActivity.class);
                        intent2.putExtra("imgUrl", picture1.picLocalPath);
                        startActivity(intent2);
                    }
                } else {
                    // The slot and key are recorded before the dialog opens, because the chosen
                    // photo only arrives later in onActivityResult.
                    resId = R.id.positive_card_img;
                    paperName = paperNames[0];
                    initPhotographDialog();
                }
                break;
            case R.id.opposite_card_img:
                if (deleteImageTwo.getVisibility() == View.VISIBLE) {
                    if (picMap.containsKey(paperNames[1])) {
                        PictureVo picture2 = picMap.get(paperNames[1]);
                        Intent intent2 = new Intent(this, PreviewPicActivity.class);
                        intent2.putExtra("imgUrl", picture2.picLocalPath);
                        startActivity(intent2);
                    }
                } else {
                    resId = R.id.opposite_card_img;
                    paperName = paperNames[1];
                    initPhotographDialog();
                }
                break;
            // Removing the key makes checkForm refuse submission until a new front photo is
            // chosen.
            case R.id.delete_img_one:
                if (picMap.containsKey(paperNames[0])) {
                    picMap.remove(paperNames[0]);
                }
                // The bitmap is cleared first, then the placeholder drawable is restored, so the
                // slot looks empty again.
                cardPositiveImg.setImageBitmap(null);
                cardPositiveImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_id_card_positive));
                deleteImageOne.setVisibility(View.GONE);
                break;
            case R.id.delete_img_two:
                if (picMap.containsKey(paperNames[1])) {
                    picMap.remove(paperNames[1]);
                }
                cardOppositeImg.setImageBitmap(null);
                cardOppositeImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_id_card_opposite));
                deleteImageTwo.setVisibility(View.GONE);
                break;
            case R.id.request_materials_layout:

                Intent intent1 = new Intent(this, SpeedCardRequestActivity.class);
                startActivity(intent1);
                break;
            case R.id.btn_submit_order:
                // checkForm also builds paramsMap, so the confirm dialog only appears once
                // everything is valid.
                if (checkForm()) {
                    View.OnClickListener okListener = new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Confirming only starts the uploads; the order is sent later, from
                            // the last upload's onFinish.
                            uploadCardImgs();
                        }
                    };

                    Dialog myTwoBtnDialog = DialogUtils.createTwoButtonDialog(activity, getString(R.string.confirm_submit_order), R.string.btn_label_re_edit, R.string.btn_label_commit, okListener, Gravity.LEFT);
                    myTwoBtnDialog.show();
                }
                break;
        }
    }

    /**
     * 提交订单
     */
    final void submitOrder() {
        // Sends the order only when every upload returned a result and none failed. For example,
        // if one of two uploads fails, uploadSuccessNum is 1 and uploadFlag is true, so the
        // failure toast shows instead. A success carrying a null result also leaves the count
        // short.
        if(uploadSuccessNum==uploadFileList.size()&&!uploadFlag){
            ApiClient.send("KKT_ORDER_STK", paramsMap, new SimpleResponseHandler<OrderVo>(OrderVo.class) {
                @Override
                public void onSuccess(OrderVo orderVo) {
                    // A null response opens nothing; onFinish still closes the loading dialog.
                    if (orderVo != null) {
                        String orderId = orderVo.reservationNbr;
                        Intent intent1 = new Intent(activity, SpeedCardSuccessActivity.class);
                        intent1.putExtra("reservationNbr", orderId);
                        activity.startActivity(intent1);
                    }
                }

                @Override
                public void onFailure(int statusCode, String error) {
                    ToastUtil.showShort(activity, error);
                }

                @Override
                public void onFinish() {
                    // Closes the loading dialog after success and failure alike.
                    super.onFinish();
                    if (customLoading != null) {
                        customLoading.dismissLoadingDialog();
                    }
                }
            });
        }else {
            // The loading dialog opened in uploadCardImgs must also be closed on this path.
            if (customLoading != null) {
                customLoading.dismissLoadingDialog();
            }
            ToastUtil.showShort(activity, "速通卡下单失败");
        }
    }

    /**
     * 上传身份证照片
     */
    final void uploadCardImgs() {
        // One loading dialog covers both uploads and the order request.
        customLoading = new LoadingDialog(this);
        customLoading.showLoadingAgain();
        // Each submit counts its own uploads.
        uploadSuccessNum = 0;
        uploadCompleteNum = 0;
        uploadFlag = false;
        // Without the resets and a new list, counts from an earlier submit would break the
        // equality checks in onFinish and submitOrder.
        uploadFileList = new ArrayList<UploadFileVo>();
        // Both picMap entries are present here because checkForm checked them before the confirm
        // dialog appeared.
        PictureVo picture1 = picMap.get(paperNames[0]);
        UploadFileVo upload1 = new UploadFileVo();
        upload1.KEY = "POSITIVE_PATH";
        upload1.UPLOAD_LOCAL_PATH = picture1.picLocalPath;
        uploadFileList.add(upload1);
        PictureVo picture2 = picMap.get(paperNames[1]);
        UploadFileVo upload2 = new UploadFileVo();
        upload2.KEY = "REVERSE_PATH";
        upload2.UPLOAD_LOCAL_PATH = picture2.picLocalPath;
        uploadFileList.add(upload2);
        // One upload request is started per file, tagged with its KEY; the response echoes a KEY
        // that names the order parameter.
        for (int i = 0; i < uploadFileList.size(); i++) {
            final UploadFileVo uploadFileVo = uploadFileList.get(i);
            Map<String, Object> uploadMap = new HashMap<String, Object>();
            uploadMap.put("KEY", uploadFileVo.KEY);
            File uploadFile = new File(uploadFileVo.UPLOAD_LOCAL_PATH);
            ApiClient.sendWithFile("KKT_UPLOAD_FILE", uploadMap, null, uploadFile, new SimpleResponseHandler<UploadFileVo>(UploadFileVo.class) {
                @Override
                public void onSuccess(UploadFileVo uploadFileVoResult) {
                    if (uploadFileVoResult != null) {
                        uploadSuccessNum++;
                        // Puts the server path under the KEY from the response, so the front and
                        // back photos land under POSITIVE_PATH and REVERSE_PATH.
                        paramsMap.put(uploadFileVoResult.KEY, uploadFileVoResult.UPLOAD_SERVER_PATH);
                    }
                }

                @Override
                public void onFailure(int statusCode, String error) {
                    uploadFlag=true;
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Whichever upload finishes last calls submitOrder, regardless of the order in
                    // which they complete.
                    uploadCompleteNum++;
                    if (uploadCompleteNum == uploadFileList.size()) {
                        submitOrder();
                    }
                }
            });
        }
    }

    /**
     * 检查表单
     */
    private boolean checkForm() {
        String addressStr = addressEdit.getText().toString();
        if (TextUtils.isEmpty(addressStr)) {
            ToastUtil.showShort(activity, "请输入详细地址");
            return false;
        } else {
            // Length is counted in chars, so an address of 41 characters is rejected.
            if (addressStr.length() > 40) {
                ToastUtil.showShort(activity, "详细地址长度不能超过40个字");
                return false;
            }
        }

        String areaCode = selectedAreaVo.getAreacode();
        // The empty code of the placeholder means no district was picked from the popup.
        if ("".equals(areaCode)) {
            ToastUtil.showShort(activity, "请选择区县");
            return false;
        }

        String nameStr = hostNameEdit.getText().toString();
        if (TextUtils.isEmpty(nameStr)) {
            ToastUtil.showShort(activity, "请输入机主姓名");
            return false;
        } else {
            if (nameStr.length() > 25) {
                ToastUtil.showShort(activity, "机主姓名长度不能超过25个字");
                return false;
            }
        }
        String identifyNum = identityNumEdit.getText().toString();
        if (TextUtils.isEmpty(identifyNum)) {
            ToastUtil.showShort(activity, "请输入身份证号码");
            return false;
        } else {
            // ValidateUtils.isCardId decides validity; the field may hold X from the text watcher.
            if (identifyNum.length() > 0 && !ValidateUtils.isCardId(identityNumEdit.getText().toString())) {
                ToastUtil.showShort(activity, "输入的身份证号码有误请重新输入");
                return false;
            }
        }

        String mobile = hostPhoneEdit.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.showShort(activity, "请输入手机号码");
            return false;
        } else {
            if (!ValidateUtils.isMobile(mobile)) {
                ToastUtil.showShort(activity, "输入的手机号码有误，请重新输入");
                return false;
            }
        }

        if (!picMap.containsKey(paperNames[0])) {
            ToastUtil.showShort(activity, "请上传身份证正面照片");
            return false;
        }
        if (!picMap.containsKey(paperNames[1])) {
            ToastUtil.showShort(activity, "请上传身份证背面照片");
            return false;
        }

        // A fresh map drops any server paths left from an earlier submit.
        paramsMap = new HashMap<String, Object>();
        // Without login info, USER_ID and LOGIN_PROOF are left out of the request.
        if (KKTApplication.getInstance().getLoginInfo() != null) {
            paramsMap.put("USER_ID", KKTApplication.getInstance().getLoginInfo().userInfo.mobile);//账号
            paramsMap.put("LOGIN_PROOF", KKTApplication.getInstance().getLoginInfo().userInfo.loginProof);//登录凭证
        }
        paramsMap.put("USER_CITY", speedCardVo.latnId);//地市ID
        paramsMap.put("USER_ADDRESS", addressStr);//详细地址
        paramsMap.put("IDENTITY_NUM", identifyNum);//身份证号码
        paramsMap.put("HOST_PHONE", mobile);//机主电话
        paramsMap.put("HOST_NAME", nameStr);//机主姓名
        paramsMap.put("GOODS_ID", speedCardVo.cardNum);//商品编号
        paramsMap.put("USER_DISTRICT", selectedAreaVo.getAreacode());//用户所属区县
        paramsMap.put("HARD_NUM", CommonUtils.getDeviceId2(this));//串号
        return true;
    }

    /**
     * Used by onActivityResult only when a gallery result gives no file path and a bitmap is
     * loaded from the URI instead. The bitmap is compressed and stored like a path-based photo,
     * and a null bitmap produces a failure toast chosen by src.
     */
    @SuppressWarnings("deprecation")
    @Deprecated
    private void generateCardImage(Bitmap bitmap, int src) {
        if (bitmap != null) {
            Bitmap compressed = BitmapUtil.compressAndDecode(bitmap);
            PictureVo picture = new PictureVo();
            picture.picBitmap = compressed;
            picture.picLocalPath = PictureUtils.imagePath;
            picture.picName = paperName;
            picture.picSuffix = "jpg";
            picMap.put(picture.picName, picture);
            if (resId == R.id.positive_card_img) {
                cardPositiveImg.setImageBitmap(compressed);
                deleteImageOne.setVisibility(View.VISIBLE);
            } else {
                cardOppositeImg.setImageBitmap(compressed);
                deleteImageTwo.setVisibility(View.VISIBLE);
            }
            // 释放原始图片
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            System.gc();
        } else {
            // Callers pass 1 for the camera result and 2 for the gallery result.
            if (src == 1) {
                ToastUtil.showLong(activity, "拍照失败");
            } else {
                ToastUtil.showLong(activity, "从手机相册中选取照片失败");
            }
        }
    }

    /**
     * Decodes a sampled bitmap from the path, stores it in picMap under paperName, and shows it in
     * the slot chosen by resId with its delete badge. A null path produces a failure toast chosen
     * by src.
     */
    private void generateCardImageByPath(String path, int src) {
        if (path != null) {
            Bitmap bitmap = BitmapUtil.decodeSampledBitmap(path);
            PictureVo picture = new PictureVo();
            picture.picBitmap = bitmap;
            picture.picLocalPath = PictureUtils.imagePath;
            picture.picName = paperName;
            picture.picSuffix = "jpg";
            picMap.put(picture.picName, picture);
            if (resId == R.id.positive_card_img) {
                cardPositiveImg.setImageBitmap(bitmap);
                deleteImageOne.setVisibility(View.VISIBLE);
            } else {
                cardOppositeImg.setImageBitmap(bitmap);
                deleteImageTwo.setVisibility(View.VISIBLE);
            }
        } else {
            if (src == 1) {
                ToastUtil.showLong(activity, "拍照失败");
            } else {
                ToastUtil.showLong(activity, "从手机相册中选取照片失败");
            }
        }
    }

    /**
     * Request 11 is read through PictureUtils.imagePath and reported as source 1. Request 13
     * carries a content URI and is reported as source 2.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or failed results do nothing.
        switch (resultCode) {
            case RESULT_OK:
                String filePath = null;
                // When no SD card is mounted, an OK result is ignored.
                if (PictureUtils.isSdCardMounted()) {
                    if (requestCode == 11) {
                        if(!TextUtils.isEmpty(PictureUtils.imagePath)){
                            generateCardImageByPath(PictureUtils.imagePath, 1);
                        }
                    } else if (13 == requestCode) {
                        Uri uri = intent.getData();
                        if (null == uri) {
                            // A gallery result without a URI is ignored.
                            return;
                        }
                        Cursor cursor = null;
                        try {
                            ContentResolver cr = getContentResolver();
                            // Asks the media store for the file path behind the URI. An empty path
                            // falls back to decoding the bitmap straight from the URI.
                            String[] pro = {MediaStore.Images.Media.DATA};
                             cursor = MediaStore.Images.Media.query(cr, uri, pro);
                            int column_index = cursor.getColumnIndexOrThrow(pro[0]);

                            cursor.moveToFirst();
                            filePath = cursor.getString(column_index);
                            if (!TextUtils.isEmpty(filePath)) {
                                generateCardImageByPath(filePath, 2);
                                return;
                            }
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(cr, uri);
                            generateCardImage(bitmap, 2);

                        } catch (Exception exception) {
                            // Any failure in the query or decoding ends in the gallery failure
                            // toast.
                            exception.printStackTrace();
                            ToastUtil.showLong(activity, "从手机相册中选取照片失败");
                        }finally {
                            // The cursor is closed on every path, including the early return after
                            // a path is found.
                            if(cursor!=null){
                                cursor.close();
                                cursor=null;
                            }
                        }
                    }
                }
                break;
        }

    }

    //初拍照
    private void initPhotographDialog() {
        // Flag 0 starts the camera and any other flag opens the gallery; both results come back
        // through onActivityResult. Cancelling does nothing, so resId and paperName stay as
        // btnClick set them.
        PhotoSelectDialog dialog = new PhotoSelectDialog(activity, new PhotoSelectListener() {

            @Override
            public void onSelectPhotoSource(int flag) {
                if (flag == 0) { //拍摄
                    PictureUtils.capturePhoto(activity);
                } else { //从手机图库中选取
                    PictureUtils.pickFromGallery(activity);
                }
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
    }

    private void initAreaPopuptWindow() {
        View layout = getLayoutInflater().inflate(R.layout.popup_window_layout, null);
        final List<AreaVo> list = new ArrayList<AreaVo>();
        // With an empty city code no popup is built, and btnClick's null check then skips the
        // district tap.
        if (!"".equals(selectedCityVo.getCitycode())) {
            // Quotes are doubled for the SQL literal; a code of a'b becomes citycode='a''b'.
            List<AreaVo> areas = AreaDataManager.getInstance().getDb().findAllByWhere(AreaVo.class, "citycode='" + selectedCityVo.getCitycode().replace("'", "''") + "'");
            list.addAll(areas);
            ListView listView = (ListView) layout.findViewById(R.id.list_view);
            AreaAdapter areaListAdapter = new AreaAdapter(this, list);
            listView.setAdapter(areaListAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Shows the chosen name, stores the district for checkForm and paramsMap, and
                    // closes the popup.
                    areaText.setText(list.get(position).getAreaname());
                    selectedAreaVo = list.get(position);
                    areaPopupWindow.dismiss();

                }
            });
            // The popup is a third of the screen wide and a third tall.
            areaPopupWindow = new PopupWindow(layout, getWindowManager().getDefaultDisplay().getWidth() / 3, getWindowManager().getDefaultDisplay().getHeight() / 3);
            Resources resources = getBaseContext().getResources();
            Drawable drawable = resources.getDrawable(R.drawable.window_pop_bg);
            // A background drawable is set and the popup made focusable so that the list takes
            // input while it is shown.
            areaPopupWindow.setBackgroundDrawable(drawable);
            areaPopupWindow.setFocusable(true);
        }
    }

}
