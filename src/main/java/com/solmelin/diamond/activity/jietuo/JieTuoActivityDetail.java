/*
 * Shows a ring mount in one of two modes picked by the "key" intent extra: with 1 it loads one
 * item by goods_id and its comma-joined image list, and otherwise it loads a list filtered by
 * size, material and style and pages through it with previous and next. Loaded image URLs fill a
 * main image, three thumbnails and eight stacked frames, which a background thread cycles once and
 * horizontal drags then step through. The modes share key, goodsDetail, goodsList with its index
 * current, example_image, condition and the frame counter scrNum, and most click handlers branch
 * on key. The touch listener is attached only after the images are set. Adding to the cart goes
 * through a login check and a dialog that checks the main-stone size against the chosen range, and
 * buying passes the item and condition to the order screen.
 */
package com.solmelin.diamond.activity.jietuo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.BaseActivity2;
import com.solmelin.diamond.activity.home.ShowBigImageActivity;
import com.solmelin.diamond.activity.home.ShowScrollImageActivity;
import com.solmelin.diamond.constant.HttpConstant;
import com.solmelin.diamond.model.ChengPinImage;
import com.solmelin.diamond.model.Goods;
import com.solmelin.diamond.model.SelectedCondition;
import com.solmelin.diamond.util.ProgressDialogUtils;
import com.solmelin.diamond.util.SharedPreferencesConfig;
import com.solmelin.diamond.util.SharedUtil;
import com.solmelin.diamond.util.jsonUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Serves as the click listener for every tappable control and as the touch listener for the
 * rotation frame layout.
 */
public class JieTuoActivityDetail extends BaseActivity2 implements View.OnClickListener,View.OnTouchListener{
    private TextView tv_size,tv_gold,tv_style,price,back;
    private TextView jietuo_detail,jietuo_name;
    /**
     * Set only in single-item mode, by splitting the server's comma-joined image string, and null
     * until then, which onClick treats as not loaded.
     */
    String[] example_image;
    private TextView addInfoToCar;
    private ListPopupWindow popup;
    private TextView goto_paymoney;
    /**
     * Number of rotation frames, equal to the length of ivs; scrNum wraps within 1 to maxNum.
     */
    private static int maxNum = 8;
    private FrameLayout framelayout;
    /**
     * startX holds the x of the previous touch event, not of the gesture start, and scrNum is the
     * 1-based frame counter used by the drag steppers.
     */
    private int startX,currentX,scrNum;

    private TextView the_one,the_next;
    private TextView tv_jietuo_phone;

    ImageView mid_images;
    private ImageView imageview1,imageview2,imageview3;

    private ImageView iv1, iv2, iv3, iv4, iv5, iv6, iv7, iv8,showBigImage;
    /**
     * Filled in initview in the order pic_roate1 to pic_roate8, so ivs[i] shows image URL i.
     */
    private ImageView[] ivs = new ImageView[8];
    String[] mainStone = {"1号(1cm)", "2号(2cm)", "3号(3cm)", "4号(4cm)", "5号(5cm)", "6号(6cm)", "7号(7cm)", "8号(8cm)", "9号(9cm)", "10号(10cm)","11号(11cm)", "12号(12cm)", "13号(13cm)", "14号(14cm)", "15号(15cm)", "16号(16cm)", "17号(17cm)",
            "18号(18cm)", "19号(19cm)", "20号(20cm)","21号(21cm)", "22号(22cm)", "23号(23cm)", "24号(24cm)", "25号(25cm)", "26号(26cm)", "27号(27cm)","28号(28cm)", "29号(29cm)", "30号(30cm)",
            "31号(31cm)", "32号(32cm)", "33号(33cm)"};
    /**
     * Current filter, created with defaults in initview, changed by popup picks, sent as request
     * parameters and passed to the order screen.
     */
    private SelectedCondition condition;
    /**
     * In single-item mode this is the loaded item; in list mode it is set to the entry at current
     * on each list load.
     */
    private Goods goodsDetail;
    /**
     * Set once in onCreate from the extra; onCreate and several handlers test for 1, while the
     * thumbnail, show-image and buy handlers test for 0.
     */
    int key = 0;
    /**
     * Null until a list loads, and set back to null on any failed or empty load.
     */
    private List<Goods> goodsList;
    private String [] gold,size,style;
    /**
     * Index into goodsList for the shown entry; every filter pick resets it to 0.
     */
    int current = 0;
    ChengPinImage image;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jietuo_detail);
        initview();
        initdata();
        // Read after the views and menu arrays exist but before any load starts, since both
        // loaders and initText branch on it.
        key = getIntent().getIntExtra("key",0);
        // Single-item mode hides the big-image button and fetches by goods_id; any other value
        // shows it and fetches the filtered list.
        if (key == 1){
            try {
                showBigImage.setVisibility(View.GONE);
                GetData();
            }catch (Exception e){
                e.printStackTrace();
            }
        } else {
            try {
                showBigImage.setVisibility(View.VISIBLE);
                netSelectGetData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the current filter to the list endpoint; on success it shows the entry at current, and
     * on failure it clears goodsList so the item actions stay inert.
     */
    private void netSelectGetData() throws Exception {
        RequestParams params = new RequestParams();
        // Narrow size ranges are widened to the server's two classes; for example "0.60ct-1.00ct"
        // is sent as "0.30ct-2.00ct". Any other size, including the default "0.30ct-2.00ct", adds
        // no goods_class1 parameter.
        if (condition.getSize().equals("0.30ct-0.60ct") || condition.getSize().equals("0.60ct-1.00ct") || condition.getSize().equals("1.50ct-1.59ct")) {
            params.addBodyParameter("goods_class1","0.30ct-2.00ct");
        }else if (condition.getSize().equals("2.00ct-3.00ct") || condition.getSize().equals("3.00ct-5.00ct")) {
            params.addBodyParameter("goods_class1","2.00ct-5.00ct");
        }
        params.addBodyParameter("goods_class2",condition.getGoldmaterial());
        params.addBodyParameter("goods_class3",condition.getStyle());
        ProgressDialogUtils.showProgressDialog(this, "加载中...");
        // The category id 3 is appended to the URL rather than sent as a body parameter.
        httpRequest(HttpConstant.GOODS2_LIST_URL+"&gc_id="+3,params,new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                ProgressDialogUtils.cancelDialog();
                goodsList = null;
                Log.i("info", "---HttpException error：" + msg);
                toast("网络连接异常");
            }
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    // The "datas" object is read before the code check, so a reply without it
                    // takes the catch path below.
                    String code = json.getString("code");
                    JSONObject object = json.getJSONObject("datas");
                    if (code.equals("0")) {
                        goodsList = jsonUtil.getObjects(object.getJSONArray("goods_list").toString(), Goods.class);
                        // An empty list makes this get throw, which lands in the catch below and
                        // leaves goodsList null.
                        goodsDetail = goodsList.get(current);
                        initText();
                        // The progress dialog is closed inside setImages, not here.
                        setImages(goodsDetail);
                    } else {
                        ProgressDialogUtils.cancelDialog();
                        goodsList = null;
                        String errors = json.getJSONObject("datas").getString("error");
                        Log.i("info",errors);
                        toast(errors);
                    }
                } catch (Exception e) {
                    ProgressDialogUtils.cancelDialog();
                    goodsList = null;
                    e.printStackTrace();
                    toast("暂无数据");
                }
            }
        });
    }

    /**
     * Loads one list entry's images into all views and sets its price, then starts the intro
     * rotation and enables dragging.
     */
    protected void setImages(Goods goodsDetail) {
        String[] goods_image = goodsDetail.getGoods_image_urls();
        // The main image and first thumbnail use URL 0, and the other thumbnails use URLs 2 and 4.
        bitmapUtils.display(mid_images, goods_image[0]);
        bitmapUtils.display(imageview1, goods_image[0]);
        bitmapUtils.display(imageview2, goods_image[2]);
        bitmapUtils.display(imageview3, goods_image[4]);
        // The pt950 price is the base price times 1.3, so a price of "1000" shows "￥1300.0元";
        // other materials show the server's price string as is.
        if ("pt950".equals(tv_gold.getText().toString())){
            double total = Double.parseDouble(goodsDetail.getGoods_price()) * 0.3 + Double.parseDouble(goodsDetail.getGoods_price());
            price.setText("￥" + total + "元");
        }else {
            price.setText("￥" + goodsDetail.getGoods_price() + "元");
        }
        // Needs at least eight URLs, one per frame; fewer throws an index exception.
        for (int i = 0; i < ivs.length; i++) {
            bitmapUtils.display(ivs[i], goods_image[i]);
        }
        ProgressDialogUtils.cancelDialog();
        // Rotation and the touch listener come after the frames have their images, so dragging
        // only works once something is loaded.
        firstRotate();
        framelayout.setOnTouchListener(this);
    }
    /**
     * Created with the activity on the UI thread, so view changes from the rotation thread run
     * there; msg.what is the frame index to show alone.
     */
    private Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    goneView();
                    ivs[msg.what].setVisibility(View.VISIBLE);
                }
            };

    /**
     * Posts frame indices 7 down to 0 at 300 ms intervals, so the intro ends with ivs[0] visible
     * after about 2.1 seconds; it does not touch scrNum.
     */
    private void firstRotate() {
        new Thread() {
            @Override
            public void run() {
                for (int i = ivs.length - 1; i >= 0; i--) {
                    handler.sendEmptyMessage(i);
                    try {
                        sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }


    /**
     * The three arrays feed the size, material and style popups, and the blank Goods keeps
     * goodsDetail non-null before any load.
     */
    private void initdata() {
        size = getResources().getStringArray(R.array.menu_size);
        gold = getResources().getStringArray(R.array.menu_gold);
        style = getResources().getStringArray(R.array.menu_style);
        goodsDetail = new Goods();
    }

    /**
     * Fetches one item by the goods_id extra; on success it fills the texts and then the images,
     * and on failure it only logs, leaving example_image null.
     */
    private void GetData() throws Exception {
        RequestParams params = new RequestParams();
        ProgressDialogUtils.setProgressMsg(this,"正在加载中...");
        httpRequest(HttpConstant.GOODS_URL+"&goods_id="+getIntent().getStringExtra("goods_id"), params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                ProgressDialogUtils.cancelDialog();
                Log.i("info", "---HttpException error：" + msg);

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    String code = json.getString("code");
                    JSONObject object = json.getJSONObject("datas");
                    if (code.equals("0")) {
                        // The item's fields and its image string come from two separate parts of
                        // "datas".
                        goodsDetail = jsonUtil.getObject(object.getJSONObject("goods_info").toString(), Goods.class);
                        initText();
                        // goods_image is one comma-joined string, split in getImagesInfo.
                        getImagesInfo(object.getString("goods_image"));
                    } else {
                        ProgressDialogUtils.cancelDialog();
                        String errors = json.getJSONObject("datas").getString("error");
                        Log.i("info", errors);
                    }
                } catch (Exception e) {
                    ProgressDialogUtils.cancelDialog();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the name, tagline and price of goodsDetail, applying the pt950 markup when the
     * material text reads "pt950".
     */
    private void initText() {

        // In single-item mode the three selectors show the item's own classes; in list mode they
        // keep the user's picks.
        if (key == 1) {
            tv_size.setText(goodsDetail.getGoods_class1());
            tv_gold.setText(goodsDetail.getGoods_class2());
            tv_style.setText(goodsDetail.getGoods_class3());
        }
        // The material is read back from tv_gold, so in single-item mode the markup depends on the
        // class2 value set just above.
        if ("pt950".equals(tv_gold.getText().toString())) {
            double total = Double.parseDouble(goodsDetail.getGoods_price()) * 0.3 + Double.parseDouble(goodsDetail.getGoods_price());
            jietuo_name.setText(goodsDetail.getGoods_name());
            jietuo_detail.setText(goodsDetail.getGoods_jingle());
            price.setText("￥" + total + "元");

        }else {
            price.setText("￥" + goodsDetail.getGoods_price() + "元");
            jietuo_name.setText(goodsDetail.getGoods_name());
            jietuo_detail.setText(goodsDetail.getGoods_jingle());
        }
    }
   /**
    * Storing the split array also marks the single item as loaded for onClick.
    */
   protected void getImagesInfo(String goods_image) {
       example_image = goods_image.split(",");
       setExampleImages(example_image);
    }

    /**
     * Same image layout as setImages but without the price; needs at least eight entries.
     */
    private void setExampleImages(String[] image) {
        bitmapUtils.display(mid_images, image[0]);
        bitmapUtils.display(imageview1, image[0]);
        bitmapUtils.display(imageview2, image[2]);
        bitmapUtils.display(imageview3, image[4]);
        for (int i = 0; i < ivs.length; i++) {
            bitmapUtils.display(ivs[i], image[i]);
        }
        ProgressDialogUtils.cancelDialog();
        firstRotate();
        framelayout.setOnTouchListener(this);
    }

    /**
     * Opens the single-image viewer with the URL at index passed as "imageUrl".
     */
    private void showImages(String[] url, int index) {
        String  imageUrl = url[index];
        Intent intent = new Intent(JieTuoActivityDetail.this,ShowBigImageActivity.class);
        intent.putExtra("imageUrl",imageUrl);
        startActivity(intent);
    }

    /**
     * Binds the views and listeners, sets the default filter and builds the frame array; it must
     * run before any load, since the loaders write into these views.
     */
    private void initview() {
        tv_jietuo_phone = (TextView) findViewById(R.id.tv_jietuo_phone);
        tv_jietuo_phone.setOnClickListener(this);
        mid_images = (ImageView) findViewById(R.id.mid_images);
        jietuo_name = (TextView) findViewById(R.id.name);
        jietuo_detail = (TextView) findViewById(R.id.details);
        back = (TextView) findViewById(R.id.back_detail);
        back.setOnClickListener(this);
        price = (TextView) findViewById(R.id.jietuo_price);
        tv_size = (TextView) findViewById(R.id.tv_size);
        tv_size.setOnClickListener(this);
        tv_gold = (TextView) findViewById(R.id.tv_goldmaterial);
        tv_gold.setOnClickListener(this);
        tv_style = (TextView) findViewById(R.id.tv_style);
        tv_style.setOnClickListener(this);
        // Default filter used until a popup pick changes it.
        condition = new SelectedCondition("0.30ct-2.00ct","18K白金","戒指爪镶");
        addInfoToCar = (TextView) findViewById(R.id.add_empetypallet_to_car);
        addInfoToCar.setOnClickListener(this);
        goto_paymoney = (TextView) findViewById(R.id.tv_jietuo_goto_paymoney);
        goto_paymoney.setOnClickListener(this);
        imageview1 = (ImageView) findViewById(R.id.iv_jietuo_imageview1);
        imageview1.setOnClickListener(this);
        imageview2 = (ImageView) findViewById(R.id.iv_jietuo_imageview2);
        imageview2.setOnClickListener(this);
        imageview3 = (ImageView) findViewById(R.id.iv_jietuo_imageview3);
        imageview3.setOnClickListener(this);
        the_one = (TextView) findViewById(R.id.tv_the_one);
        the_one.setOnClickListener(this);
        the_next = (TextView) findViewById(R.id.tv_the_next);
        the_next.setOnClickListener(this);
        // One popup window is shared by all three selectors and re-anchored on each show.
        popup = new ListPopupWindow(this);

        framelayout = (FrameLayout) findViewById(R.id.framelayout);
        iv1 = (ImageView) findViewById(R.id.pic_roate1);
        iv2 = (ImageView) findViewById(R.id.pic_roate2);
        iv3 = (ImageView) findViewById(R.id.pic_roate3);
        iv4 = (ImageView) findViewById(R.id.pic_roate4);
        iv5 = (ImageView) findViewById(R.id.pic_roate5);
        iv6 = (ImageView) findViewById(R.id.pic_roate6);
        iv7 = (ImageView) findViewById(R.id.pic_roate7);
        iv8 = (ImageView) findViewById(R.id.pic_roate8);
        showBigImage = (ImageView) findViewById(R.id.iv_showbigimage);
        showBigImage.setOnClickListener(this);
        // Frame order here defines the index used by the rotation thread and the drag steppers.
        ivs[0] = iv1;
        ivs[1] = iv2;
        ivs[2] = iv3;
        ivs[3] = iv4;
        ivs[4] = iv5;
        ivs[5] = iv6;
        ivs[6] = iv7;
        ivs[7] = iv8;

    }

    @Override
    public void onClick(View v) {
        // Until a mount has loaded, or after a filter found none or its list failed, only back, the
        // filters and the phone answer a tap.
        if ((key == 0 ? goodsList == null || goodsList.isEmpty() : example_image == null)
                && v != back && v != tv_size && v != tv_gold && v != tv_style && v != tv_jietuo_phone) {
            return;
        }
        switch (v.getId()) {
            case R.id.back_detail:
                finish();
                break;
            case R.id.tv_size:
                showPopup(size,tv_size);
                break;
            case R.id.tv_goldmaterial:
                showPopup(gold, tv_gold);
                break;
            case R.id.tv_style:
                showPopup(style,tv_style);
                break;
            case R.id.iv_showbigimage:
                startshowImage();
                break;
            case R.id.tv_the_one:
                TheOneInfo();
                break;
            case R.id.tv_the_next:
                TheNextInfo();
                break;
            case R.id.tv_jietuo_phone:
                // ACTION_CALL places the call directly without the dialer, which Android allows
                // only with the CALL_PHONE permission.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
                startActivity(intent);
                break;
            // All three thumbnails open the same scroll viewer with images 0, 2 and 4 of the
            // current item.
            case R.id.iv_jietuo_imageview1:
                if (key == 0){
                    showBigImage(goodsList.get(current).getGoods_image_urls());
                }else {
                    showBigImage(example_image);
                }
                break;
            case R.id.iv_jietuo_imageview2:
                if (key == 0) {
                    showBigImage(goodsList.get(current).getGoods_image_urls());
                }else {
                    showBigImage(example_image);
                }
                break;
            case R.id.iv_jietuo_imageview3:
                if (key == 0) {
                    showBigImage(goodsList.get(current).getGoods_image_urls());
                }else {
                    showBigImage(example_image);
                }
                break;
            case R.id.add_empetypallet_to_car:
                // The add dialog opens only when this preference check passes; otherwise a login
                // prompt is shown.
                if (SharedPreferencesConfig.isFirstUsed(this) == true){
                    inputMainStone();
                }else {
                    toast("请登录");
                }
                break;
            case R.id.tv_jietuo_goto_paymoney:
                Intent buychoose = new Intent(JieTuoActivityDetail.this,JieTuoOrderDetail.class);
                // In single-item mode the item's classes overwrite the filter so the order screen
                // gets the item's own size, material and style.
                if (key == 1){
                    condition.setSize(goodsDetail.getGoods_class1());
                    condition.setGoldmaterial(goodsDetail.getGoods_class2());
                    condition.setStyle(goodsDetail.getGoods_class3());
                    buychoose.putExtra("goods", goodsDetail);
                    buychoose.putExtra("condition",condition);
                }else {
                    buychoose.putExtra("goods", goodsList.get(current));
                    buychoose.putExtra("condition",condition);
                }
                // The order screen receives flag 1 in both modes.
                buychoose.putExtra("flag",1);
                startActivity(buychoose);
                break;
            default:
                break;
        }
    }

        /**
         * Wraps the URLs at indices 0, 2 and 4 that exist in image objects and opens the scroll
         * viewer; 8 URLs give 3 images, and 3 URLs give 2.
         */
        public void showBigImage(String[] url) {
        ArrayList<ChengPinImage> array = new ArrayList<ChengPinImage>();
        for (int i = 0; i < url.length; i++) {
            if (i == 0) {
                addImage(url, array, i);
            }else if (i == 2){
                addImage(url, array, i);
            }else if (i == 4){
                addImage(url, array, i);
            }
        }
        Intent intent = new Intent(JieTuoActivityDetail.this, ShowScrollImageActivity.class);
        intent.putExtra("imageUrl",array);
        startActivity(intent);
    }

    /**
     * Stores a new image object in the image field on every call and appends it, so each list
     * element is distinct.
     */
    private void addImage(String[] url, ArrayList<ChengPinImage> array, int i) {
        image = new ChengPinImage();
        image.setGoods_image(url[i]);
        array.add(image);
    }


    /**
     * Kept as a field because the button handler, addCar and editIsEmpty read it after the dialog
     * is built.
     */
    EditText edit;
    /**
     * Asks for the main-stone size and adds the shown item to the cart only when the input is a
     * number within the filter's size range.
     */
    private void inputMainStone() {
        try {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            View view = LayoutInflater.from(JieTuoActivityDetail.this).inflate(R.layout.addcar_text_item, null);
            ((TextView) view.findViewById(R.id.main_strone)).setText("主石大小");
            edit = (EditText) view.findViewById(R.id.add_car_other);
            edit.setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.add_car_item)).setVisibility(View.GONE);
        dialog.setView(view)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Empty input shows the expected range as an error and adds nothing.
                        if (TextUtils.isEmpty(edit.getText().toString())) {
                            edit.setError("请输入"+ condition.getSize());
                        } else {
                            // The bounds come from the first four characters of each half of the
                            // size range. For example, "0.30ct-2.00ct" gives 0.30 and 2.00, and
                            // input is accepted only within [0.30, 2.00]. Non-numeric input gets
                            // the same error as a size out of range.
                            String[] size = condition.getSize().split("-");
                            double minSize = Double.parseDouble((String) size[0].subSequence(0,4));
                            double maxSize = Double.parseDouble((String) size[1].subSequence(0,4));
                            double inputSize;
                            try {
                                inputSize = Double.parseDouble(edit.getText().toString());
                            } catch (NumberFormatException e) {
                                edit.setError("请输入"+ condition.getSize());
                                return;
                            }
                            if (inputSize<minSize || inputSize>maxSize){
                                edit.setError("请输入"+ condition.getSize());
                            }else {
                                // Single-item mode adds goodsDetail, and list mode adds the entry
                                // at current.
                                if (key ==1 ){
                                    Log.i("info", "key = " + key);
                                 addCar(goodsDetail.getGoods_id(),"");
                                }else {
                                    addCar(goodsList.get(current).getGoods_id(),"");
                                }
                            }
                        }
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        dialog.create().show();}catch (Exception e){
            e.printStackTrace();
            }
    }
    /**
     * Repeats the add dialog's check on the same field and only sets the error, without adding to
     * the cart.
     */
    public void editIsEmpty(){
        if (TextUtils.isEmpty(edit.getText().toString())) {
            edit.setError("请输入" + condition.getSize());
        } else {
            String[] size = condition.getSize().split("-");
            double minSize = Double.parseDouble((String) size[0].subSequence(0, 4));
            double maxSize = Double.parseDouble((String) size[1].subSequence(0, 4));
            double inputSize;
            try {
                inputSize = Double.parseDouble(edit.getText().toString());
            } catch (NumberFormatException e) {
                edit.setError("请输入" + condition.getSize());
                return;
            }
            if (inputSize < minSize || inputSize > maxSize) {
                edit.setError("请输入" + condition.getSize());
            }
        }
    }


    /**
     * Opens the mount image viewer; in list mode the extra is the whole Goods entry, and in
     * single-item mode it is the URL array under the same key.
     */
    public void startshowImage() {
        Intent intent = new Intent(JieTuoActivityDetail.this,ShowJietuoBigImage.class);
        if (key == 0){
            intent.putExtra("goods_image_urls",goodsList.get(current));
        }else {
            intent.putExtra("goods_image_urls",example_image);
        }
        startActivity(intent);
    }


    // Horizontal drags step through the rotation images.
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only down and move are handled; up and cancel fall through, and the result is true
        // either way.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = (int) event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                currentX = (int) event.getX();
                // Each move of more than 15 pixels since the previous event steps one frame; for
                // example 100 to 120 is +20 and steps right, and 120 to 110 is -10 and does
                // nothing.
                if (currentX - startX > 15) {
                    modifySrcR();
                } else if (currentX - startX < -15) {
                    modifySrcL();
                }
                // Resetting after each event makes slow drags of 15 pixels or less per event step
                // nothing.
                startX = (int) event.getX();
                break;

        }

        // Returning true consumes the down event, so the layout keeps receiving the move events of
        // the drag.
        return true;
    }

    private void modifySrcR() {

        // scrNum is the 1-based number of the frame shown, so frame n is ivs[n - 1], and 0 means
        // no step yet. Stepping right past maxNum wraps back to 1: at 8 it is reset to 0, and the
        // branch below shows ivs[0] and leaves scrNum at 1.
        if (scrNum >= maxNum) {
            scrNum = 0;
        }
        // For 1 to 7 it shows the next frame and counts up; at 3 it shows ivs[3] and leaves 4.
        if (scrNum > 0) {
            goneView();
            ivs[scrNum].setVisibility(View.VISIBLE);
            scrNum++;
        }
        // Starting from 0 this branch sets scrNum to 1 and shows ivs[0] alone.
        if (scrNum <= 0) {
            scrNum = 1;
            goneView();
            ivs[scrNum - 1].setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides every frame, so the caller can then show exactly one.
     */
    private void goneView() {
        for (int i = 0; i < ivs.length; i++) {
            ivs[i].setVisibility(View.GONE);
        }
    }

    private void modifySrcL() {
        // Stepping left below 1 wraps to maxNum: from 2 it shows ivs[0] and leaves 1. From 1, or
        // from 0 before any step, it is set to 9 for the branch below.
        if (scrNum <= 1) {
            scrNum = maxNum + 1;
        }
        // For 2 to 8 it shows the frame before and counts down; at 5 it shows ivs[3] and leaves 4.
        if (scrNum <= maxNum) {
            goneView();
            ivs[scrNum - 2].setVisibility(View.VISIBLE);
            scrNum--;
        }
        // This is reached after the wrap above left scrNum at 9. It shows ivs[7] and leaves scrNum
        // at 8.
        if (scrNum > maxNum) {
            scrNum = maxNum;
            goneView();
            ivs[scrNum - 1].setVisibility(View.VISIBLE);
        }
    }

    /**
     * Steps back one entry in list mode, reloading images, price, name and tagline; single-item
     * mode has no list and only shows a message.
     */
    private void TheOneInfo() {
        if (key == 1){
            toast("暂无图片");
        }else {
            // At index 0 it stays and shows a first-entry message.
            if (current == 0 || current == goodsList.size()){
                toast("当前为第一个");
            }else {
                current--;
                setImages(goodsList.get(current));
                jietuo_name.setText(goodsList.get(current).getGoods_name());
                jietuo_detail.setText(goodsList.get(current).getGoods_jingle());
            }
        }
    }

    private void TheNextInfo() {
        if (key == 1){
            toast("暂无图片");
        }else {
            // Stops at the last list entry.
            if (current >= goodsList.size() - 1) {
                toast("已经是最后一个了");
            } else {
                // Images and price come from setImages; goodsDetail is left as it was, and the
                // other handlers read the list entry at current.
                current++;
                setImages(goodsList.get(current));
                jietuo_name.setText(goodsList.get(current).getGoods_name());
                jietuo_detail.setText(goodsList.get(current).getGoods_jingle());
            }

        }
    }

    /**
     * Opens the shared popup under a selector; a pick writes the label, updates the filter and
     * reloads the list in place of the current one.
     */
    private void showPopup(final String[] data,final TextView tv) {
        popup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(new ColorDrawable(Color.rgb(255, 255, 255)));
        popup.setAnchorView(tv);
        // The popup is shown before its ListView is fetched, since ListPopupWindow only has a list
        // while it is showing.
        popup.show();
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.popup_item, data);
        ListView listView = popup.getListView();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tv.setText(data[position]);
                // Every pick resets the index to 0 and reloads the list with the updated condition.
                if (tv_size.equals(tv)) {
                    condition.setSize(data[position]);
                } else if (tv_gold.equals(tv)) {
                    // Picking "全部" sends the default material to the server, while the selector
                    // still shows the "全部" label.
                    if (data[position].equals("全部")) {
                        condition.setGoldmaterial("18K白金");
                    } else {
                        condition.setGoldmaterial(data[position]);
                    }
                } else if (tv_style.equals(tv)) {
                    if (data[position].equals("全部")) {
                        condition.setStyle("戒指爪镶");
                    } else {
                        condition.setStyle(data[position]);
                    }
                }
                current = 0;
                try {
                    netSelectGetData();
                }catch (Exception e){
                    e.printStackTrace();
                }
                popup.dismiss();

            }
        });
    }

    /**
     * Posts one unit of goods_id to the cart with the size typed in the dialog; drillHole is not
     * sent.
     */
    private void addCar(String goods_id,String drillHole) {
        RequestParams params = new RequestParams();
        // The stored "key" value from shared storage goes with the request.
        params.addBodyParameter("key", SharedUtil.getShared(this,"key"));
        params.addBodyParameter("goods_id",goods_id);
        params.addBodyParameter("is_chuandai","1");
            // Reads the dialog's field, so this may only run after inputMainStone has created it.
            params.addBodyParameter("chuandai_size",edit.getText().toString());
            params.addBodyParameter("quantity", "1");
        ProgressDialogUtils.showProgressDialog(this,"正在请求中...");
        httpRequest(HttpConstant.ADD_CAR_URL, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressDialogUtils.cancelDialog();
                try {
                    JSONObject res = new JSONObject(responseInfo.result);
                    String code = res.getString("code");
                    // Only code "0" counts as added; any other code shows the server's error text,
                    // and a malformed reply is only logged.
                    if (code.equals("0")) {
                        toast("添加成功!");
                    } else {
                        String errors = res.getJSONObject("datas").getString("error");
                        Log.i("info","-jietuo-"+errors);
                        toast(errors);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ProgressDialogUtils.cancelDialog();
                Log.i("info", "HttpException error：" + msg);
                toast("网络连接异常");
            }
        });
    }
}
