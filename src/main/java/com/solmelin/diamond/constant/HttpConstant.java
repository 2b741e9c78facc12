package com.solmelin.diamond.constant;

import android.os.Environment;

/**
 * 请求网络的接口及网址
 */
public class HttpConstant 
{
	/*服务器*/
	
	public static String BASEUL = "http://mall.example/";
    //首页
    public static String HOME_URL = BASEUL + "mobile/?act=index";
    //刷卡支付回调
    public static String SHUA_KA = BASEUL + "mobile/?act=payment&op=return&payment_code=shuaka";
    //店铺品牌列表
    public static String STORE_LIST_URL = BASEUL + "mobile/?act=store&op=goods_store";
    //品牌下商品列表
    public static String GOODS_LIST_URL = BASEUL + "mobile/?act=store&op=goods_list";
	//商品列表
    public static String GOODS2_LIST_URL = BASEUL + "mobile/?act=goods&op=goods_list";
    //商品
    public static String GOODS_URL = BASEUL + "mobile/?act=goods&op=goods_detail";
    //加入购物车
    public static String ADD_CAR_URL = BASEUL + "mobile/?act=member_cart&op=cart_add";
    //登陆
    public static String LOGIN_URL = BASEUL + "mobile/?act=login&op=login";
	//订单确认
    public static String ADD_ORDER_URL = BASEUL + "mobile/?act=member_buy&op=buy_step1";
    //订单确认第二步
    public static String ADD_ORDER2_URL = BASEUL + "mobile/?act=member_buy&op=buy_step2";
    //提交支付
    public static String PAY_URL = BASEUL + "mobile/?act=member_payment&op=pay";
    //订单列表
    public static String ORDER_LIST_URL = BASEUL + "mobile/?act=member_order&op=order_list";
    //取消订单
    public static String CANCLE_ORDER_URL = BASEUL + "mobile/?act=member_order&op=order_cancel";
    //购物车列表
    public static String CAR_LIST_URL = BASEUL + "mobile/?act=member_cart&op=cart_list";
    //得到校验码
    public static String IDENTIFY_CODE_URL = BASEUL + "mobile/?act=login&op=sendCode";
    //得到设计师列表
    public static String DESIGN_LIST_URL = BASEUL + "mobile/?act=store&op=goods_store";
    //得到设计信息
    public static String DESIGN_INFO_URL = BASEUL + "mobile/?act=store&op=store_detail";
    //搜索获得钻石数据
    public static String SEARCH_DIAMOND_URL = BASEUL + "mobile/?act=store&op=store_detail2";
    //预约设计师
    public static String YUYUE_DESIGN_URL = BASEUL + "mobile/?act=store&op=yvyue";
	//得到微信回调
    public static String WEIXIN_HUIDIAO_URL = BASEUL + "mobile/?act=payment&op=return&payment_code=wxpay";
    //确定收货
    public static String SURE_GET_GOODS = BASEUL + "mobile/?act=member_order&op=order_receive";
    //添加收货地址
    public static String ADD_ADDRESS = BASEUL + "mobile/?act=member_address&op=address_add2";
   //收货地址列表
    public static String ADDRESS_LIST = BASEUL + "mobile/?act=member_address&op=address_list";
   //修改地址
    public static String UPDATE_ADDRESS = BASEUL + "mobile/?act=member_address&op=address_edit";
    //删除地址
    public static String DELETE_ADDRESS = BASEUL + "mobile/?act=member_address&op=address_del";
   //退款
    public static String TUIKUAN_URL = BASEUL + "mobile/?act=member_order&op=tuikuan";
    //得到图片
    public static String IMAGE_URL = BASEUL + "data/upload/shop/store/";
    //添加商品
    public static String ADD_LUOSHI_GOODS = BASEUL + "mobile/?act=goods&op=addGoods";
    //上传图片
    public static String UPLOAD_PHOTO = BASEUL + "mobile/?act=index&op=UploadFile";
    //获取个人信息
    public static String PERSON_DETAIL = BASEUL + "mobile/?act=member_index&op=index";
    //更改个人信息
    public static String UPDATE_PERSON_DETAIL = BASEUL + "mobile/?act=member_index&op=upinfo";
    //论坛
    public static String LUNTAN_URL = BASEUL + "circle";
    //修改购物车商品数量
    public static String UPDATE_CART_NUM = BASEUL + "mobile/?act=member_cart&op=cart_edit_quantity";
    //计算器
    public static  String JISUANQI = BASEUL +"mobile/?act=diamond&op=getDiamond";
    //钻账充值
    public static String ZUANZHANG = BASEUL +"mobile/?act=payment&op=return&payment_code=trans";
    //注册
    public static String URL_NEWS_ZHU = BASEUL +"mobile/?act=login&op=reg";
    //我的红包
    public static String MY_BONUS = BASEUL +"mobile/?act=red&op=myRedList";
    //待领取红包
    public static String NOT_RECEIVE_BONUS = BASEUL +"mobile/?act=red&op=weiRedList";
    //领取红包
    public static String GET_BONUS = BASEUL +"mobile/?act=red&op=lingAllRed";
    //输入红包口令
    public static String INPUT_BONUS_CODE = BASEUL +"mobile/?act=red&op=inputRed";
    //分享红包
    public static String SHARED_BONUS = BASEUL +"mobile/?act=red&op=fenxiangRed";
    //签到
    public static String SIGN_IN = BASEUL +"mobile/?act=sign_in&op=sign_inAdd";
    //礼品列表
    public static String GIFT_LIST = BASEUL +"mobile/?act=pointvoucher&op=plist&orderby=stimedesc";
    //钻账兑换
    public static String ADD_GIFT = BASEUL +"mobile/?act=member_voucher&op=add";
    //兑换价格修改
    public static String GIFT_EXCHANGE_STEP1 = BASEUL +"mobile/?act=member_voucher&op=step1";
    //兑换付款
    public static String GIFT_EXCHANGE_STEP2 = BASEUL +"mobile/?act=member_voucher&op=step2";
    //夺宝商品列表
    public static String INDIANA_COMMODITY_LIST = BASEUL +"mobile/?act=duobao";
    //优惠券列表
    public static String COUPON = BASEUL +"mobile/?act=coupon";
    //找接托商品
    public static String ZHAOJIETUO = BASEUL +"mobile/?act=goods_class&op=index&gc_id=2";
    //找商品店铺
    public static String FINDDIANPU = BASEUL +"mobile/?act=store&op=goods_store&sc_id=4";
    //店铺商品列表
    public static String GJIDFSP = BASEUL +"mobile/?act=store&op=goods_list&store_id=2";
    //注册接口
    public static String REG = BASEUL +"mobile/?act=login&op=reg";
    //退出
    public static String LOGOUT = BASEUL +"mobile/?act=logout";
    //收藏
    public static String FAVOURITE = BASEUL +"mobile/?act=member_favorites&op=favorites_add";
    //意见反馈
    public static String YJFK = BASEUL +"mobile/?act=member_feedback&op=feedback_add";
    //取消订单
    public static String QXDD = BASEUL +"mobile/?act=member_order&op=order_cancel";


    /**
     * 本地路径配置
     */
    /** sd卡根目录  **/
    public static final String SD_CARD_ROOT = Environment.getExternalStorageDirectory()
            .getAbsolutePath();
    /** 图片缓存根目录 **/
    public static final String IMAGE_PATH = SD_CARD_ROOT + "/diamond/image/";
}
