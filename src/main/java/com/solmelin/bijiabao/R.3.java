package com.solmelin.bijiabao;

public final class R {
   
     
    public static final class id {
        public static final int yuyue_address=0x7f0d02b3;
    
        public static final int yuyue_apply=0x7f0d02b4;
    
        public static final int yuyue_name=0x7f0d0233;
    
        public static final int yuyue_phone=0x7f0d0234;
    
        public static final int yuyue_shejishi_tv=0x7f0d00c8;
    
        public static final int yuyue_time=0x7f0d0235;
    
        public static final int zhaocp_ks_jiage=0x7f0d0397;
    
        public static final int zhaocp_ks_jiedan=0x7f0d0396;
        public static final int zb_title=0x7f0d01ee;
    
        public static final int zhaocp_back=0x7f0d02b6;
    
        public static final int zhaocp_search=0x7f0d02b5;
        public static final int zhaocp_tab_image=0x7f0d05e4;
    
        public static final int zhaocp_tabhost=0x7f0d00b1;
    
        public static final int zhaolz_back=0x7f0d02bc;
    
        public static final int zhaolz_go=0x7f0d02cc;
    
        public static final int zhaopp_image=0x7f0d05e5;
    
        public static final int zp_factory_name=0x7f0d0034;
    
        public static final int zp_goods_caizhi=0x7f0d0038;
    
        public static final int zp_goods_chima=0x7f0d0036;
    
        public static final int zp_goods_daxiao=0x7f0d0039;
    
        public static final int zp_goods_details=0x7f0d003a;
    
        public static final int zp_goods_leibie=0x7f0d0037;
    
        public static final int zp_goods_name=0x7f0d0033;
    
        public static final int zp_goods_price=0x7f0d0035;
    
        public static final int zplist_hsv_main=0x7f0d003b;
        public static final int zuiping_recommended_radio=0x7f0d00da;
    
        public static final int zuoping_goods_image=0x7f0d0032;
    
        public static final int zuoping_latest_radio=0x7f0d00d9;
    
        public static final int zuoping_main=0x7f0d00c7;
        public static final int zuoping_pager=0x7f0d00d6;
    
        public static final int zuoping_titlelayout=0x7f0d00d7;
    	    
    
		public static final int xlistview_footer_content = 0x7f0d05d8;
		public static final int xlistview_footer_hint_textview = 0x7f0d05da;
		public static final int xlistview_footer_progressbar = 0x7f0d05d9;
		public static final int xlistview_header_arrow = 0x7f0d05df;
		public static final int xlistview_header_content = 0x7f0d05db;
		public static final int xlistview_header_hint_textview = 0x7f0d05dd;
		public static final int xlistview_header_progressbar = 0x7f0d05e0;
		public static final int xlistview_header_text=0x7f0d05dc;
		public static final int xlistview_header_time=0x7f0d05de;
		public static final int yourscore=0x7f0d020d;
		public static final int yue=0x7f0d01e9;
	
    }
  
    public static final class integer {
        public static final int num_cols=0x7f0b0000;
    }
    
}
